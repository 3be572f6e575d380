/*
 * Feeds a list of NewsItem into a RecyclerView, one news_item row per entry. The row shows the
 * title as plain text and the body markup rendered through Html.fromHtml. The adapter keeps the
 * caller's list reference, so the row count follows that list.
 */
package app.core.helper;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovan.moneyearn.R;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {

    public final List<NewsItem> items;
    public final Context context;

    public NewsAdapter(List<NewsItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NewsItem item = items.get(position);
        holder.titleText.setText(item.title);
        // Compact mode separates block elements with single line breaks, not blank lines.
        holder.bodyText.setText(Html.fromHtml(item.html, Html.FROM_HTML_MODE_COMPACT));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public final TextView titleText, bodyText;

        /**
         * Looks up the two text views once per inflated row, so binding a recycled row does no
         * view search.
         */
        public Holder(View view) {
            super(view);
            titleText = view.findViewById(R.id.newstitleid);
            bodyText = view.findViewById(R.id.newsbodyid);
        }
    }
}
