/*
 * Lists the latest result of each game, one row per game. onCreateView inflates the list layout
 * and calls home_result, which queues a Retrofit call to home_result.php. When the reply arrives,
 * the callback turns each Game_data into a text row and sets a new adapter. A failure only shows a
 * toast.
 */
package com.king.kinggalimaster.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.king.kinggalimaster.R;
import com.king.kinggalimaster.model.Game_data;
import com.king.kinggalimaster.model.Home_result_res;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Each game's latest result. */
public class Home_farg extends Fragment {

    ListView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list, container, false);
        list = view.findViewById(R.id.list);
        home_result();
        return view;
    }

    /**
     * Returns at once. The list stays empty until the reply arrives, and stays empty if the reply
     * has a null body or no data list.
     */
    void home_result() {
        NetworkInterface apiService = APIClient.getClient(requireContext(), "home_result.php").create(NetworkInterface.class);
        Call<Home_result_res> call = apiService.Home_result();
        call.enqueue(new Callback<Home_result_res>() {
            @Override
            public void onResponse(Call<Home_result_res> call, Response<Home_result_res> response) {
                // isAdded is checked first because the reply may arrive after the fragment is
                // gone, when requireContext would throw.
                if (isAdded() && response.body() != null && response.body().getData() != null) {
                    List<String> rows = new ArrayList<>();
                    for (Game_data result : response.body().getData()) {
                        // Name A, result 12 and date D give the row "A   12   (D)".
                        rows.add(result.getG_name() + "   " + result.getResult() + "   (" + result.getDate() + ")");
                    }
                    list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
                }
            }

            @Override
            public void onFailure(Call<Home_result_res> call, Throwable t) {
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
