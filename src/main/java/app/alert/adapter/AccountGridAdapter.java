/*
 * Lists one checkbox per name and remembers which positions the user has unticked, keeping that
 * state in the adapter rather than in the recycled views.
 */
package app.alert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalio.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The cards of the chart as ticked boxes; a tap (handled by the chart) unticks one to leave it out. */
public class AccountGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> names;
    private final Context context;
    /**
     * Positions the user unticked; any position not in the set shows ticked, so a new adapter
     * starts with every box ticked. Keys are adapter positions, so they hold only while names
     * keeps its order.
     */
    private final Set<Integer> unticked = new HashSet<>();

    public AccountGridAdapter(List<String> names, Context context) {
        this.names = names;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.chart_account_check, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CheckBox box = holder.itemView.findViewById(R.id.mychxx);
        box.setText(names.get(position));
        // Cleared first so that restoring a recycled box's state does not fire the listener of the
        // row it last showed and change that row's entry in the set.
        box.setOnCheckedChangeListener(null);
        box.setChecked(!unticked.contains(position));
        box.setOnCheckedChangeListener((b, checked) -> {
            if (checked) {
                unticked.remove(position);
            } else {
                unticked.add(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }
}
