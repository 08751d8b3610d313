/*
 * Lets the player bet on an open game using three calls. On creation it fetches the games for the
 * stored player id and shows them as a single-choice list. It keeps the Game_data list in
 * gameList, so the checked row's position finds its g_id. The Play button runs check_game, which
 * asks the server about that game. Only a "success" answer goes on to play, which sends the player
 * id, game id, number and points as one JSON string. Every reply's message or error is shown as a
 * toast.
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
import com.king.kinggalimaster.model.Add_wallet_Amount;
import com.king.kinggalimaster.model.Check_Setting_Module;
import com.king.kinggalimaster.model.Game_data;
import com.king.kinggalimaster.model.Play_game_result;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The games: choose one, a number and points, and play while the game is open. */
public class PlayGame extends Fragment {

    ListView games;
    EditText number, points;
    /**
     * Starts empty and is replaced in full by the fetched list. Its order must match the rows
     * shown, because checked positions index into it.
     */
    List<Game_data> gameList = new ArrayList<>();
    /**
     * Created once with "game.php" and reused for the check and play calls.
     */
    NetworkInterface apiService;
    String id;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play, container, false);
        games = view.findViewById(R.id.games);
        number = view.findViewById(R.id.number);
        points = view.findViewById(R.id.points);
        id = requireContext().getSharedPreferences("id", Context.MODE_PRIVATE).getString("id", "");
        apiService = APIClient.getClient(requireContext(), "game.php").create(NetworkInterface.class);
        view.findViewById(R.id.play).setOnClickListener(v -> check_game());
        Call<Play_game_result> call = apiService.game(id);
        call.enqueue(new Callback<Play_game_result>() {
            @Override
            public void onResponse(Call<Play_game_result> call, Response<Play_game_result> response) {
                if (isAdded() && response.body() != null && response.body().getData() != null) {
                    gameList = response.body().getData();
                    List<String> rows = new ArrayList<>();
                    for (Game_data game : gameList) {
                        // Name A with open value O and close value C gives the row "A   O - C".
                        rows.add(game.getG_name() + "   " + game.getOpen() + " - " + game.getClose());
                    }
                    games.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, rows));
                }
            }

            @Override
            public void onFailure(Call<Play_game_result> call, Throwable t) {
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    void check_game() {
        // INVALID_POSITION means no row is checked, for example before the games have loaded or
        // when the player has not tapped one.
        int position = games.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION) {
            Toast.makeText(requireContext(), "Choose a game", Toast.LENGTH_SHORT).show();
            return;
        }
        // The game id is taken before the call, so the callback plays the game that was checked
        // when Play was pressed.
        String g_id = gameList.get(position).getG_id();
        Call<Check_Setting_Module> call = apiService.check_game(g_id);
        call.enqueue(new Callback<Check_Setting_Module>() {
            @Override
            public void onResponse(Call<Check_Setting_Module> call, Response<Check_Setting_Module> response) {
                // Any res other than "success" shows the server's msg, and no bet is placed.
                if (response.body() != null && response.body().getRes().equals("success")) {
                    play(g_id);
                } else if (isAdded() && response.body() != null) {
                    Toast.makeText(requireContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Check_Setting_Module> call, Throwable t) {
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Number and points are sent as typed, trimmed but not checked. The server's msg tells the
     * player the outcome.
     */
    void play(String g_id) {
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", id);
            data.put("g_id", g_id);
            data.put("number", number.getText().toString().trim());
            data.put("points", points.getText().toString().trim());
        } catch (JSONException e) {
            // With string values, put can only fail on an invalid key. If it does, the bet is
            // reported as an error and not sent.
            Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole bet is sent as a single JSON string parameter rather than as separate fields.
        Call<Add_wallet_Amount> call = apiService.playgame(data.toString());
        call.enqueue(new Callback<Add_wallet_Amount>() {
            @Override
            public void onResponse(Call<Add_wallet_Amount> call, Response<Add_wallet_Amount> response) {
                if (isAdded() && response.body() != null) {
                    Toast.makeText(requireContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Add_wallet_Amount> call, Throwable t) {
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
