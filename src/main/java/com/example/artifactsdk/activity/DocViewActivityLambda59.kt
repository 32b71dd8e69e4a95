package com.example.artifactsdk.activity

import androidx.constraintlayout.motion.widget.`MotionLayout$$ExternalSyntheticOutline0`
import com.artifex.solib.SODocSaveListener
import com.firebase.ui.auth.viewmodel.email.`WelcomeBackPasswordHandler$$ExternalSyntheticLambda2`
import com.google.android.gms.tasks.Task
import com.google.firebase.components.`OptionalProvider$$ExternalSyntheticLambda0`
import com.google.firebase.inappmessaging.internal.CampaignCacheClient
import com.google.firebase.inappmessaging.internal.`CampaignCacheClient$$ExternalSyntheticLambda0`
import com.google.firebase.inappmessaging.internal.`CampaignCacheClient$$ExternalSyntheticLambda1`
import com.google.firebase.inappmessaging.internal.`CampaignCacheClient$$ExternalSyntheticLambda2`
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.google.firebase.inappmessaging.internal.`InAppMessageStreamManager$$ExternalSyntheticLambda3`
import com.google.firebase.inappmessaging.internal.`InAppMessageStreamManager$$ExternalSyntheticLambda4`
import com.google.firebase.inappmessaging.internal.`InAppMessageStreamManager$$ExternalSyntheticLambda5`
import com.google.firebase.inappmessaging.internal.`InAppMessageStreamManager$$ExternalSyntheticLambda6`
import com.google.firebase.inappmessaging.internal.`InAppMessageStreamManager$$ExternalSyntheticLambda7`
import com.google.firebase.inappmessaging.internal.`InAppMessageStreamManager$$ExternalSyntheticLambda8`
import com.google.firebase.inappmessaging.internal.`InAppMessageStreamManager$$ExternalSyntheticLambda9`
import com.google.firebase.inappmessaging.internal.TestDeviceHelper
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.storage.`StorageTask$$ExternalSyntheticLambda2`
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.fuseable.FuseToFlowable
import io.reactivex.internal.operators.maybe.MaybeCreate
import io.reactivex.internal.operators.maybe.MaybeEmpty
import io.reactivex.internal.operators.maybe.MaybeFilter
import io.reactivex.internal.operators.maybe.MaybeFlatten
import io.reactivex.internal.operators.maybe.MaybeFromCallable
import io.reactivex.internal.operators.maybe.MaybeObserveOn
import io.reactivex.internal.operators.maybe.MaybePeek
import io.reactivex.internal.operators.maybe.MaybeToFlowable
import io.reactivex.internal.operators.maybe.MaybeZipArray
import java.util.concurrent.Executor
import kotlin.math.MathKt__MathJVMKt
import org.spongycastle.jcajce.provider.symmetric.`AES$Mappings$$ExternalSyntheticOutline1`

/**
 * Which interface is in use decides the target type. As a Function, target must be an
 * InAppMessageStreamManager and the input a trigger string. As a save listener, target must be an
 * IntArray. A mismatch throws ClassCastException.
 */
class DocViewActivityLambda59(val target: Any) : SODocSaveListener, Function<Any, Any> {
    /**
     * This only builds the chain of Maybe operators. No cache, storage or network work starts
     * until the returned Flowable is subscribed.
     */
    override fun apply(str: Any): Any {
        val inAppMessageStreamManager = target as InAppMessageStreamManager
        val trigger = str as String
        val campaignCacheClient: CampaignCacheClient = inAppMessageStreamManager.campaignCacheClient
        val cached: Maybe<Any?> =
            MaybeFromCallable(`CampaignCacheClient$$ExternalSyntheticLambda0`(campaignCacheClient))
        val stored = campaignCacheClient.storageClient.read(FetchEligibleCampaignsResponse.parser())
        val storedLambda = `CampaignCacheClient$$ExternalSyntheticLambda1`(campaignCacheClient)
        val consumer = Functions.EMPTY_CONSUMER
        // Storage is read only when the in-memory cache completes empty.
        val cachedOrStored: Maybe<Any?> = cached.switchIfEmpty(MaybePeek(stored, storedLambda, consumer))
        // A cached response rejected by this filter leaves the chain empty, so it is treated the
        // same as no cache.
        val filtered = MaybeFilter(cachedOrStored, `StorageTask$$ExternalSyntheticLambda2`(campaignCacheClient))
        // Any error in the cache chain is turned into an empty result. A failed cache read then
        // falls through to the service fetch instead of failing the stream.
        val cacheCampaigns: Maybe<Any?> = MaybePeek(
            MaybePeek(
                MaybePeek(filtered, consumer, `CampaignCacheClient$$ExternalSyntheticLambda2`(campaignCacheClient)),
                `AES$Mappings$$ExternalSyntheticOutline1`(),
                consumer
            ),
            consumer,
            `MotionLayout$$ExternalSyntheticOutline0`()
        ).onErrorResumeNext(MaybeEmpty.INSTANCE)
        val serviceFetchConsumer = `InAppMessageStreamManager$$ExternalSyntheticLambda3`(inAppMessageStreamManager)
        val campaignsMapper = `InAppMessageStreamManager$$ExternalSyntheticLambda7`(
            inAppMessageStreamManager,
            trigger,
            `InAppMessageStreamManager$$ExternalSyntheticLambda4`(inAppMessageStreamManager),
            `InAppMessageStreamManager$$ExternalSyntheticLambda5`(0, inAppMessageStreamManager, trigger),
            `InAppMessageStreamManager$$ExternalSyntheticLambda6`()
        )
        // A missing or unreadable impression list becomes the default instance. The service fetch
        // therefore always receives an impression list.
        val impressions: Maybe<Any?> = MaybePeek(
            inAppMessageStreamManager.impressionStorageClient.getAllImpressions(),
            consumer,
            `InAppMessageStreamManager$$ExternalSyntheticLambda8`()
        )
            .defaultIfEmpty(CampaignImpressionList.getDefaultInstance())
            .onErrorResumeNext(Maybe.just(CampaignImpressionList.getDefaultInstance()))
        val firebaseInstallations: FirebaseInstallationsApi = inAppMessageStreamManager.firebaseInstallations
        val id: Task<String> = firebaseInstallations.getId()
        val blockingExecutor: Executor = inAppMessageStreamManager.blockingExecutor
        // The installation id and token are each wrapped as a Maybe built from their Task. The
        // token request passes false.
        val installationId = MaybeCreate<Any?>(`WelcomeBackPasswordHandler$$ExternalSyntheticLambda2`(id, blockingExecutor))
        val token: Task<InstallationTokenResult> = firebaseInstallations.getToken(false)
        val installationToken =
            MaybeCreate<Any?>(`WelcomeBackPasswordHandler$$ExternalSyntheticLambda2`(token, blockingExecutor))
        val zipper = Functions.Array2Func<Any?, Any?, Any?>(`OptionalProvider$$ExternalSyntheticLambda0`())
        val sources = arrayOf<MaybeSource<*>>(installationId, installationToken)
        // This emits only when both the id and the token produce a value. If either completes
        // empty, the zip completes empty.
        val installationData = MaybeZipArray<Any?, Any?>(zipper, sources)
        val ioScheduler: Scheduler? = inAppMessageStreamManager.schedulers.ioScheduler
        // A null scheduler fails here, while the chain is being built, rather than later at
        // subscription.
        if (ioScheduler == null) {
            throw NullPointerException("scheduler is null")
        }
        val serviceFetchMapper = `InAppMessageStreamManager$$ExternalSyntheticLambda9`(
            inAppMessageStreamManager,
            MaybeObserveOn(installationData, ioScheduler)
        )
        val testDeviceHelper: TestDeviceHelper = inAppMessageStreamManager.testDeviceHelper
        val flowable: Flowable<*>
        // Fresh installs on foreground and test devices bypass the campaign cache.
        if (if (testDeviceHelper.isFreshInstall) trigger == "ON_FOREGROUND" else testDeviceHelper.isTestDevice) {
            MathKt__MathJVMKt.logi(
                String.format(
                    "Forcing fetch from service rather than cache. Test Device: %s | App Fresh Install: %s",
                    testDeviceHelper.isTestDevice,
                    testDeviceHelper.isFreshInstall
                )
            )
            // Service-only path: impressions feed the service fetch, and its result goes to the
            // campaign mapper with no cache lookup.
            val serviceCampaigns = MaybeFlatten(impressions, serviceFetchMapper)
            val campaigns = MaybeFlatten(serviceCampaigns, campaignsMapper)
            // A source that can fuse supplies its own Flowable. Any other source is wrapped.
            flowable = if ((campaigns as Any) is FuseToFlowable<*>)
                ((campaigns as Any) as FuseToFlowable<*>).fuseToFlowable() else MaybeToFlowable(campaigns)
        } else {
            MathKt__MathJVMKt.logd("Attempting to fetch campaigns using cache")
            val serviceCampaigns = MaybeFlatten(impressions, serviceFetchMapper)
            // The service is queried only when the cache chain completes empty. Its result is
            // passed to serviceFetchConsumer on the way through.
            val cacheOrService: Maybe<Any?> =
                cacheCampaigns.switchIfEmpty(MaybePeek(serviceCampaigns, serviceFetchConsumer, consumer))
            val campaigns = MaybeFlatten(cacheOrService, campaignsMapper)
            flowable = if ((campaigns as Any) is FuseToFlowable<*>)
                ((campaigns as Any) as FuseToFlowable<*>).fuseToFlowable() else MaybeToFlowable(campaigns)
        }
        return flowable
    }

    /**
     * Only the first code is kept, in result[0]; i2 is ignored. An empty array is caught and
     * nothing is written. A wrong target type throws, because the cast sits outside the try.
     */
    override fun onComplete(i: Int, i2: Int) {
        val result = target as IntArray
        try {
            result[0] = i
        } catch (e: Exception) {
        }
    }
}
