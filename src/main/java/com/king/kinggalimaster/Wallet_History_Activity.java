/*
 * Loads the signed-in user's wallet statement and shows it in a vertical list. onCreate reads the
 * user id that Register_Activity stored under "id", sets up the list and a non-cancellable dialog,
 * and then calls getstatement(). getstatement() posts the id to the add_withdrawal_history.php API
 * and, when the call succeeds, hands the returned rows to Statement_Adapter.
 */
package com.king.kinggalimaster;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.king.kinggalimaster.adapter.Statement_Adapter;
import com.king.kinggalimaster.model.Wallet_History;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Wallet_History_Activity extends AppCompatActivity {

    ProgressDialog dialog;
    SharedPreferences sharedPreferences;
    String mob, name, id;
    RecyclerView statement_recy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet__history_);

        getSupportActionBar().hide();

        sharedPreferences = getSharedPreferences("id", MODE_PRIVATE);
        // Defaults to "" when no registration has been stored, and that empty id is still sent.
        id = sharedPreferences.getString("id", "");

        Log.d("Wallet_History_Activity", id);

        statement_recy = findViewById(R.id.statement_recy);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        statement_recy.setLayoutManager(new LinearLayoutManager(this));
        getstatement();
    }

    /**
     * Shows the dialog before the asynchronous call; both callbacks and the catch block close it.
     */
    void getstatement() {

        dialog.show();
        try {

            Retrofit retrofit = APIClient.getClient(this, "add_withdrawal_history.php");
            NetworkInterface apiService =
                    retrofit.create(NetworkInterface.class);

            Call<Wallet_History> call = apiService.add_withdrawal_history(id);
            call.enqueue(new Callback<Wallet_History>() {
                @Override
                public void onResponse(Call<Wallet_History> call, Response<Wallet_History> response) {

                    // A response without a body leaves the list empty and shows no message.
                    if (response.body() != null) {
                        statement_recy.setAdapter(new Statement_Adapter(response.body().getData(), Wallet_History_Activity.this));
                    }

                    dialog.dismiss();
                }

                @Override
                public void onFailure(Call<Wallet_History> call, Throwable t) {
                    // Network and parsing failures show the throwable's own message.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }

    }
}
