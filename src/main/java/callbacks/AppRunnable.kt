package callbacks

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermain.app.ui.main.FoldersFragment
import es.dmoral.toasty.Toasty

/**
 * A class implementing the Runnable interface to perform various tasks based on the provided task ID.
 *
 * @property owner The object the task works on.
 * @property taskId An integer representing the type of task to be performed.
 */
class AppRunnable(val owner: Any?, val taskId: Int) : Runnable {
  public override fun run() {
    // Each taskId needs an owner of the matching type, or the cast throws ClassCastException.
    when (taskId) {
      0 -> (owner as AnimatedVectorDrawableCompat).start()
      1 -> {
        // The target type of this task no longer exists, so running it always fails
        if (owner != null) throw ClassCastException()
        throw NullPointerException()
      }
      else -> {
        // context is null if the fragment is not attached when this runs.
        val context = (owner as FoldersFragment).context
        Toasty.error(context, R.string.something_went_wrong_try_again).show()
      }
    }
  }
}
