/*
 * Shows the player's earned commission in a single text view. The player id comes from the "id"
 * shared preferences, or is empty if none was saved, and is sent to commssion.php. Only a reply
 * whose res is "success" fills in the text, so any other reply leaves it blank.
 */
package com.king.kinggalimaster.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.king.kinggalimaster.R;
import com.king.kinggalimaster.model.Commission_data;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The commission the player has earned. */
public class Commision_fragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole layout is one TextView, so the same view is both the root that is returned and
        // the field the callback writes into.
        TextView commission = (TextView) inflater.inflate(R.layout.text, container, false);
        String id = requireContext().getSharedPreferences("id", Context.MODE_PRIVATE).getString("id", "");
        NetworkInterface apiService = APIClient.getClient(requireContext(), "commssion.php").create(NetworkInterface.class);
        Call<Commission_data> call = apiService.commssion(id);
        call.enqueue(new Callback<Commission_data>() {
            @Override
            public void onResponse(Call<Commission_data> call, Response<Commission_data> response) {
                if (response.body() != null && response.body().getRes().equals("success")) {
                    commission.setText("Commission: ₹" + response.body().getCommission());
                }
            }

            @Override
            public void onFailure(Call<Commission_data> call, Throwable t) {
                // The callback can run after the fragment is detached, and requireContext would
                // then throw, so the toast is shown only while the fragment is still added.
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        return commission;
    }
}
