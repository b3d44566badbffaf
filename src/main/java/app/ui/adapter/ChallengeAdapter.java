/*
 * Binds a list of challenges to RecyclerView rows, each showing a cover image, a title and how
 * many of the challenge's sessions the user has finished. onCreateViewHolder inflates the supplied
 * layout, stores the parent's context for later binds and attaches a click handler that reports
 * the item and its position to the listener. onBindViewHolder reads the local sessions through
 * ChallengeManager to fill the progress bar and the "done/total" text.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.ChallengeInfo;
import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;

import app.challenge.net.ChallengeManager;
import app.core.helper.AppUtils;

import java.util.List;
import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class ChallengeAdapter extends RecyclerView.Adapter {

    public static class ChallengeItem {

        public final ChallengeInfo challengeInfo;

        public ChallengeItem(ChallengeInfo challengeInfo) {
            this.challengeInfo = challengeInfo;
        }
    }

    static class ChallengeViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView coverImage;

        public final ProgressBar progressBar;

        public final AppCompatTextView titleText;

        public final AppCompatTextView progressText;

        public ChallengeViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.kh);
            titleText = itemView.findViewById(R.id.a3k);
            progressBar = itemView.findViewById(R.id.ut);
            progressText = itemView.findViewById(R.id.a3j);
            RecyclerView itemRv = itemView.findViewById(R.id.xj);
        }
    }

    public interface OnChallengeClickListener {
        void onChallengeClick(View view, ChallengeItem challengeItem, int position);
    }

    /**
     * Set from the parent view in onCreateViewHolder; until the first holder is created it is null
     * and onBindViewHolder binds nothing.
     */
    public Context context;

    public final int itemLayoutRes;

    /**
     * May be null, in which case the list reports zero items and clicks are ignored; the adapter
     * keeps the caller's list and reads it by position.
     */
    public List<ChallengeItem> challenges;

    public final OnChallengeClickListener listener;

    public ChallengeAdapter(int itemLayoutRes, List<ChallengeItem> challenges, OnChallengeClickListener listener) {
        this.itemLayoutRes = itemLayoutRes;
        this.challenges = challenges;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return challenges == null ? 0 : challenges.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChallengeViewHolder viewHolder = (ChallengeViewHolder) holder;
        // Returns before binding if no holder has been created yet, since onCreateViewHolder is
        // the only place context is set.
        if (context == null || challenges == null) {
            return;
        }
        ChallengeItem item = challenges.get(position);
        if (item == null) {
            return;
        }

        // The same drawable is shown while the cover loads and when the load fails.
        AppUtils.getHelper(context)
                .load(item.challengeInfo.getChallenge_cover_image_url())
                .placeholder(R.drawable.gh)
                .error(R.drawable.gh)
                .into(viewHolder.coverImage);

        viewHolder.titleText.setText(item.challengeInfo.getChallenge_title());

        String challengeId = item.challengeInfo.getChallenge_id();
        // An empty challenge id resets the progress views, as there is no local session list to read.
        if (!TextUtils.isEmpty(challengeId)) {
            List<LocalChallengeSessionInfo> sessionList = ChallengeManager.getInstance().getLocalSessionList(context, challengeId);
            // Counts only the local sessions flagged as completed.
            int completedSessionCount = 0;
            for (LocalChallengeSessionInfo info : sessionList) {
                if (info.isHasCompleted()) {
                    completedSessionCount++;
                }
            }

            // Percent of local sessions completed: 3 out of 4 gives 0.75 * 100 = 75. With an empty
            // list the float division yields NaN, which the int cast turns into 0.
            viewHolder.progressBar.setProgress((int) (((completedSessionCount * 1.0f) / sessionList.size()) * 100));
            // The total is the larger of the server's session count and the local list size, so
            // with session_count 5 and 4 local sessions, 3 completed, the text reads 3/5.
            viewHolder.progressText.setText(String.format(Locale.getDefault(), "%d/%d", completedSessionCount, Math.max(item.challengeInfo.getSession_count(), sessionList.size())));
        } else {
            viewHolder.progressBar.setProgress(0);
            viewHolder.progressText.setText(String.format(Locale.getDefault(), "%d/%d", 0, item.challengeInfo.getSession_count()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        ChallengeViewHolder holder = new ChallengeViewHolder(LayoutInflater.from(context).inflate(itemLayoutRes, parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (challenges == null) {
                return;
            }
            // Position is read at click time because the row may have moved since binding;
            // getAdapterPosition gives -1 when the position is unknown, and the range check drops
            // that and any index past the list's end.
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < challenges.size()) {
                ChallengeItem item = challenges.get(position);
                if (item == null) {
                    return;
                }
                listener.onChallengeClick(v, item, position);
            }
        });
        return holder;
    }
}
