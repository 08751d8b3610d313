/*
 * Shows the player's mobile number and first and last names, and lets the names be saved. On
 * creation it reads the player id from the "id" preferences and fetches profile_view.php; on
 * "success", the first Register_data in the reply fills the three views. Save sends the trimmed
 * names through profile_edit. When the result is "success", the first name is also stored under
 * "name" in the same preferences, which Wallet reads for withdrawals.
 */
package com.king.kinggalimaster.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.king.kinggalimaster.R;
import com.king.kinggalimaster.model.Add_wallet_Amount;
import com.king.kinggalimaster.model.Profile_data;
import com.king.kinggalimaster.model.Register_data;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The player's mobile and names; the names can be changed. */
public class Profile_fragment extends Fragment {

    TextView mobile;
    EditText fname, lname;
    /**
     * Kept as a field because the save callback writes the new name back into these preferences.
     */
    SharedPreferences sharedPreferences;
    NetworkInterface apiService;
    String id;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        mobile = view.findViewById(R.id.mobile);
        fname = view.findViewById(R.id.fname);
        lname = view.findViewById(R.id.lname);
        sharedPreferences = requireContext().getSharedPreferences("id", Context.MODE_PRIVATE);
        id = sharedPreferences.getString("id", "");
        apiService = APIClient.getClient(requireContext(), "profile_view.php").create(NetworkInterface.class);
        view.findViewById(R.id.save).setOnClickListener(v -> profile_edit());
        Call<Profile_data> call = apiService.profile_view(id);
        call.enqueue(new Callback<Profile_data>() {
            @Override
            public void onResponse(Call<Profile_data> call, Response<Profile_data> response) {
                if (isAdded() && response.body() != null && response.body().getRes().equals("success")) {
                    // Only the first entry of data is used, as the profile of this player.
                    Register_data player = response.body().getData().get(0);
                    mobile.setText(player.getpMobile());
                    fname.setText(player.getpFName());
                    lname.setText(player.getpLName());
                }
            }

            @Override
            public void onFailure(Call<Profile_data> call, Throwable t) {
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    void profile_edit() {
        // The trimmed first name is kept in a local variable, so the callback stores exactly what
        // was sent rather than whatever the field holds when the reply arrives.
        String name = fname.getText().toString().trim();
        Call<Add_wallet_Amount> call = apiService.profile_edit(id, name, lname.getText().toString().trim());
        call.enqueue(new Callback<Add_wallet_Amount>() {
            @Override
            public void onResponse(Call<Add_wallet_Amount> call, Response<Add_wallet_Amount> response) {
                // The preference write does not check isAdded, because it uses only the stored
                // preferences object and no view or context of the fragment.
                if (response.body() != null && response.body().getResult().equals("success")) {
                    sharedPreferences.edit().putString("name", name).apply();
                }
                // The server's msg is shown for both successful and failed replies.
                if (isAdded() && response.body() != null) Toast.makeText(requireContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Add_wallet_Amount> call, Throwable t) {
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
