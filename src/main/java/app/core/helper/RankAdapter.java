/*
 * Feeds a list of RankItem into a RecyclerView, one rank_item row per entry, with its rank, name
 * and points texts. It holds the caller's list, so the row count tracks that list.
 */
package app.core.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovan.moneyearn.R;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.Holder> {

    public final List<RankItem> items;
    public final Context context;

    public RankAdapter(List<RankItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RankItem item = items.get(position);
        // The values are strings shown exactly as given. Any formatting such as "Rank: #1" must
        // already be in the RankItem.
        holder.rankText.setText(item.rank);
        holder.nameText.setText(item.name);
        holder.pointText.setText(item.points);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public final TextView rankText, nameText, pointText;

        /**
         * The three views are found once per inflated row and reused on every bind.
         */
        public Holder(View view) {
            super(view);
            rankText = view.findViewById(R.id.rankid);
            nameText = view.findViewById(R.id.ranknameid);
            pointText = view.findViewById(R.id.rankpointid);
        }
    }
}
