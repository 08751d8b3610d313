/*
 * Lists the results declared in a given year and month, one row per result. It reuses the query
 * layout, with the first field for the year and the second for the month, both prefilled from
 * today's date. r_history runs once on creation and again on every Search click. Each run sends
 * the two trimmed fields to r_history.php and replaces the list with rows of date, game name and
 * result.
 */
package com.king.kinggalimaster.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.king.kinggalimaster.R;
import com.king.kinggalimaster.model.Game_data;
import com.king.kinggalimaster.model.game_history_res;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The results declared in a year and month. */
public class Result_History extends Fragment {

    EditText year, month;
    ListView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_query, container, false);
        year = view.findViewById(R.id.first);
        month = view.findViewById(R.id.second);
        list = view.findViewById(R.id.list);
        year.setHint("Year");
        month.setHint("Month (01-12)");
        Date now = new Date();
        // The patterns yyyy and MM give a four-digit year and a two-digit month, so March prefills
        // "03", matching the 01-12 hint.
        year.setText(new SimpleDateFormat("yyyy", Locale.getDefault()).format(now));
        month.setText(new SimpleDateFormat("MM", Locale.getDefault()).format(now));
        view.findViewById(R.id.search).setOnClickListener(v -> r_history());
        r_history();
        return view;
    }

    /**
     * A new client is built for every search. The fields are sent as typed, so a blank or
     * out-of-range month is passed on to the server unchanged.
     */
    void r_history() {
        NetworkInterface apiService = APIClient.getClient(requireContext(), "r_history.php").create(NetworkInterface.class);
        Call<game_history_res> call = apiService.r_history(year.getText().toString().trim(), month.getText().toString().trim());
        call.enqueue(new Callback<game_history_res>() {
            @Override
            public void onResponse(Call<game_history_res> call, Response<game_history_res> response) {
                // A null body or missing data list keeps the previous rows, so a failed search
                // does not clear the screen.
                if (isAdded() && response.body() != null && response.body().getData() != null) {
                    List<String> rows = new ArrayList<>();
                    for (Game_data result : response.body().getData()) {
                        // Date D, game A and result 12 give the row "D   A   12".
                        rows.add(result.getDate() + "   " + result.getG_name() + "   " + result.getResult());
                    }
                    list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
                }
            }

            @Override
            public void onFailure(Call<game_history_res> call, Throwable t) {
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
