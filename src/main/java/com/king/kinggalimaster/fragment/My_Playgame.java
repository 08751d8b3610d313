/*
 * Looks up the player's bets for one date, either in a single game or, when the game field is
 * empty, in all games. It uses the shared two-field query layout: the first field holds the date,
 * prefilled with today as yyyy-MM-dd, and the second holds the game id. play_game_history runs
 * once on creation and again on every Search click. Each run sends the stored player id with both
 * trimmed fields and replaces the list with one row per bet.
 */
package com.king.kinggalimaster.fragment;

import android.content.Context;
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
import com.king.kinggalimaster.model.My_play_game_res;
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

/** The player's bets on a date, in one game or (with no game id) in all. */
public class My_Playgame extends Fragment {

    EditText date, game;
    ListView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_query, container, false);
        date = view.findViewById(R.id.first);
        game = view.findViewById(R.id.second);
        list = view.findViewById(R.id.list);
        date.setHint("Date (yyyy-MM-dd)");
        game.setHint("Game id (empty: all games)");
        // Prefilling today's date means the automatic first search shows today's bets.
        date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        view.findViewById(R.id.search).setOnClickListener(v -> play_game_history());
        play_game_history();
        return view;
    }

    void play_game_history() {
        // The id is read on every search, and an empty string is sent if no player id was saved.
        String id = requireContext().getSharedPreferences("id", Context.MODE_PRIVATE).getString("id", "");
        NetworkInterface apiService = APIClient.getClient(requireContext(), "play_game_history.php").create(NetworkInterface.class);
        // Both fields are trimmed but not otherwise checked. An empty game field is sent as an
        // empty string, which the hint describes as all games.
        Call<My_play_game_res> call = apiService.play_game_history(id, date.getText().toString().trim(), game.getText().toString().trim());
        call.enqueue(new Callback<My_play_game_res>() {
            @Override
            public void onResponse(Call<My_play_game_res> call, Response<My_play_game_res> response) {
                if (isAdded() && response.body() != null && response.body().getData() != null) {
                    List<String> rows = new ArrayList<>();
                    for (Game_data bet : response.body().getData()) {
                        // Game A, number 27 and 10 points give the row "A   number 27   10
                        // points".
                        rows.add(bet.getG_name() + "   number " + bet.getNumber() + "   " + bet.getPoints() + " points");
                    }
                    // Each successful search sets a new adapter. A failed search, or a reply
                    // without data, leaves the previous rows on screen.
                    list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
                }
            }

            @Override
            public void onFailure(Call<My_play_game_res> call, Throwable t) {
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
