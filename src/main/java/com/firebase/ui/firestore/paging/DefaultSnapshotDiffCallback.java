/*
 * Compares Firestore document snapshots for list diffing. Two snapshots are the same item when
 * their document ids match. Their contents are the same when the objects the SnapshotParser builds
 * from them are equal by T's equals.
 */
package com.firebase.ui.firestore.paging;

import androidx.recyclerview.widget.DiffUtil;

import com.firebase.ui.firestore.SnapshotParser;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Default implementation of {@link DiffUtil.ItemCallback} that uses a {@link SnapshotParser}
 * to compare a pair of {@link DocumentSnapshot}s.
 */
public class DefaultSnapshotDiffCallback<T>
        extends DiffUtil.ItemCallback<DocumentSnapshot> {

    private final SnapshotParser<T> mParser;

    public DefaultSnapshotDiffCallback(SnapshotParser<T> parser) {
        this.mParser = parser;
    }

    @Override
    public boolean areItemsTheSame(DocumentSnapshot oldItem, DocumentSnapshot newItem) {
        // Matching ids mean the same row even when the document's fields changed;
        // areContentsTheSame then decides whether it is rebound.
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(DocumentSnapshot oldItem, DocumentSnapshot newItem) {
        // Both snapshots are parsed on every call, so the result rests entirely on how T
        // implements equals.
        return mParser.parseSnapshot(oldItem).equals(mParser.parseSnapshot(newItem));
    }

}
