/*
 * Feeds queued chat message view models into a RecyclerView adapter one at a time, and binds a
 * circular avatar image. drainAndInsert appends to the end, insertSorted places items by creation
 * timestamp, and replaceItems overwrites items at queued positions. Each method changes
 * adapter.items directly and notifies the adapter. It then passes a listener to
 * ItemAnimator.isRunning, which calls back once running animations end, so the next queued item is
 * handled only after the previous change has animated.
 */
package unnamed;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Queue;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import net.synovo.um.android.bossrevapp.R;

public class ChatBindingAdapters {

    public static void drainAndInsert(final RecyclerView recyclerView, final MessageAdapter adapter, final Queue<ChatMessageViewModel2> queue,
                                       final boolean scrollToEnd) {
        // Each pass takes one item, and the chain ends when poll returns null.
        final ChatMessageViewModel2 messageViewModel = queue.poll();
        if (messageViewModel != null) {
            adapter.items.add(messageViewModel);
            adapter.notifyItemInserted(adapter.items.size() - 1);
            // The listener calls this method again with the same queue and flag, so every insert
            // gets its own animation before the next one starts.
            recyclerView.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                @Override
                public void onAnimationsFinished() {
                    drainAndInsert(recyclerView, adapter, queue, scrollToEnd);
                }
            });
        } else if (scrollToEnd) {
            // Posting defers the scroll until after the pending layout pass for the inserted
            // items; Math.max keeps the target at 0 when the list is empty.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(Math.max(0, adapter.items.size() - 1));
                }
            });
        }
    }

    public static void insertSorted(RecyclerView recyclerView, MessageAdapter adapter, Queue<ChatMessageViewModel2> queue) {
        final ChatMessageViewModel2 messageViewModel = queue.poll();
        // -1 means no slot was found; the polled item is then not added and the chain stops.
        int insertIndex = -1;
        if (messageViewModel != null) {
            // Walks adjacent pairs from the end, looking for previous <= new < next. Example:
            // timestamps [10, 20, 30] and new 25 give index 2, because 20 <= 25 < 30. Index 0 is
            // never chosen, so a timestamp below the first or at or above the last finds no slot.
            // With fewer than two items the loop does not run.
            for (int index = adapter.items.size() - 1; index > 0; index--) {
                final long itemNextTimestamp = adapter.items.get(index).chatMessage.createdOn;
                final long itemPreviousTimestamp = adapter.items.get(index - 1).chatMessage.createdOn;
                final long newItemTimestamp = messageViewModel.chatMessage.createdOn;
                if (newItemTimestamp < itemNextTimestamp && newItemTimestamp >= itemPreviousTimestamp) {
                    insertIndex = index;
                    break;
                }
            }
        }
        // Only a successful insert continues the chain through the animator callback.
        if (messageViewModel != null && insertIndex >= 0) {
            adapter.items.add(insertIndex, messageViewModel);
            adapter.notifyItemInserted(insertIndex);
            recyclerView.getItemAnimator().isRunning(() -> insertSorted(recyclerView, adapter, queue));
        }
    }

    public static void replaceItems(final RecyclerView recyclerView, final MessageAdapter adapter,
                                     final Queue<ChatMessageViewModel2> queue, final Queue<Integer> indexQueue) {
        // The two queues are polled together, so the n-th index pairs with the n-th view model.
        final Integer index = indexQueue.poll();
        final ChatMessageViewModel2 messageViewModel = queue.poll();
        // A negative index uses up its paired item and recurses at once, without waiting for
        // animations. A null from either queue ends the chain.
        if (index != null && messageViewModel != null && index >= 0) {
            final int position = index;
            // An out-of-range position is skipped, but draining still goes on through the animator
            // callback.
            if (position >= 0 && position < adapter.items.size()) {
                adapter.items.set(position, messageViewModel);
                adapter.notifyItemChanged(position);
            }
            recyclerView.getItemAnimator().isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                @Override
                public void onAnimationsFinished() {
                    replaceItems(recyclerView, adapter, queue, indexQueue);
                }
            });
        } else if (index != null && index < 0) {
            // keep draining the queue
            replaceItems(recyclerView, adapter, queue, indexQueue);
        }
    }

    @BindingAdapter({"chatItemAvatar"})
    public static final void loadChatAvatar(@NonNull final ImageView imageView, @Nullable final Uri uri) {
        ImageLoader3 imageLoader = ImageLoader3.getInstance();
        // Cancels any earlier request on this possibly reused view, so a late result from an
        // earlier binding cannot replace this avatar.
        imageLoader.cancelRequest(imageView);
        ImageRequest2 requestBuilder = imageLoader.load(CommonUtils3.buildSizedUri(uri, 2));
        requestBuilder.noFade();
        requestBuilder.placeholder(android.R.color.transparent);
        // Both sides use the same dimension resource, so the image is resized to a square before
        // the center crop and the circle crop.
        requestBuilder.resizeDimen(R.dimen.koala_chat_avatar_dimen, R.dimen.koala_chat_avatar_dimen);
        requestBuilder.centerCrop();
        requestBuilder.data.transform(new CropCircleTransformation());
        requestBuilder.into(imageView, null);
    }

}
