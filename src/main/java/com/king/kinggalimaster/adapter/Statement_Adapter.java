/*
 * Binds a list of Statement_data to RecyclerView rows built from the platform's two-line list
 * item. The first line joins the type and the amount with a rupee sign, and the second line holds
 * the date. The ViewHolder looks up both text views once, so binding only sets their text.
 */
package com.king.kinggalimaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.king.kinggalimaster.model.Statement_data;

import java.util.List;

/** Rows of the wallet history: kind and amount, with the date below. */
public class Statement_Adapter extends RecyclerView.Adapter<Statement_Adapter.ViewHolder> {

    private final List<Statement_data> list;
    private final Context context;

    public Statement_Adapter(List<Statement_data> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Statement_data statement = list.get(position);
        // For example, type "Credit" with amount 500 shows "Credit   ₹500", with three spaces
        // before the rupee sign.
        holder.kind.setText(statement.getType() + "   ₹" + statement.getAmount());
        holder.date.setText(statement.getDate());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView kind, date;

        ViewHolder(View view) {
            super(view);
            kind = view.findViewById(android.R.id.text1);
            date = view.findViewById(android.R.id.text2);
        }
    }
}
