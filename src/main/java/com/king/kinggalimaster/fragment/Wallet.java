/*
 * Handles the player's wallet: showing the balance, adding money and withdrawing. Balance and
 * withdrawal calls share one Retrofit client. The balance is fetched on creation and again after
 * any withdrawal reply, and each successful fetch updates both this screen and the Home_Activity
 * wallet listener. Adding money checks the amount against the Home_Activity minimum, stores it in
 * Home_Activity.paybaleAmount and opens Razorpay Checkout; Checkout reports its result to the
 * activity passed to open, so nothing here handles it. Withdrawals check the minimum and maximum,
 * then send the amount with the bank and UPI details saved in the "id" preferences.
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

import com.king.kinggalimaster.Home_Activity;
import com.king.kinggalimaster.R;
import com.king.kinggalimaster.model.Add_wallet_Amount;
import com.king.kinggalimaster.model.Wallet_balance;
import com.king.kinggalimaster.network.APIClient;
import com.king.kinggalimaster.network.NetworkInterface;
import com.razorpay.Checkout;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The wallet: its balance, adding money through Razorpay and withdrawing to the saved bank account. */
public class Wallet extends Fragment {

    TextView balance;
    EditText add_amount, withdraw_amount;
    SharedPreferences sharedPreferences;
    NetworkInterface apiService;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        balance = view.findViewById(R.id.balance);
        add_amount = view.findViewById(R.id.add_amount);
        withdraw_amount = view.findViewById(R.id.withdraw_amount);
        sharedPreferences = requireContext().getSharedPreferences("id", Context.MODE_PRIVATE);
        apiService = APIClient.getClient(requireContext(), "wallet_check.php").create(NetworkInterface.class);
        view.findViewById(R.id.add_money).setOnClickListener(v -> add_money());
        view.findViewById(R.id.withdraw).setOnClickListener(v -> withdraw());
        wallet_check();
        return view;
    }

    void wallet_check() {
        Call<Wallet_balance> call = apiService.wallet_check(sharedPreferences.getString("id", ""));
        call.enqueue(new Callback<Wallet_balance>() {
            @Override
            public void onResponse(Call<Wallet_balance> call, Response<Wallet_balance> response) {
                if (isAdded() && response.body() != null && response.body().getRes().equals("success")) {
                    balance.setText("Balance: ₹" + response.body().getWallet());
                    // updateWalletListener is a static on Home_Activity, so the activity receives
                    // the same balance shown here, with a ₹ prefix.
                    Home_Activity.updateWalletListener.updateWallet("₹" + response.body().getWallet());
                }
            }

            @Override
            public void onFailure(Call<Wallet_balance> call, Throwable t) {
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    void add_money() {
        // Blank or non-numeric input parses as 0, which is below any positive minimum and is
        // therefore refused.
        int amount = amount(add_amount);
        if (amount < Home_Activity.add_validation) {
            Toast.makeText(requireContext(), "Add at least ₹" + Home_Activity.add_validation, Toast.LENGTH_SHORT).show();
            return;
        }
        // The rupee amount is stored on Home_Activity because the Checkout result goes to the
        // activity, not to this fragment.
        Home_Activity.paybaleAmount = String.valueOf(amount);
        try {
            JSONObject options = new JSONObject();
            options.put("name", getString(R.string.app_name));
            options.put("currency", "INR");
            // Checkout takes the amount in paise, so ₹250 is sent as 25000.
            options.put("amount", amount * 100);
            options.put("prefill.contact", sharedPreferences.getString("mob", ""));
            Checkout checkout = new Checkout();
            checkout.setKeyID(getString(R.string.razorpay_key_id));
            checkout.open(requireActivity(), options);
        } catch (JSONException e) {
            Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    void withdraw() {
        int amount = amount(withdraw_amount);
        // Both bounds are inclusive. With a minimum of 500 and a maximum of 10000, both 500 and
        // 10000 pass, while 499, 10001 and the 0 from blank input are refused.
        if (amount < Home_Activity.withdraw_validation || amount > Home_Activity.maxWithdraw_validation) {
            Toast.makeText(requireContext(), "Withdraw from ₹" + Home_Activity.withdraw_validation + " to ₹" + Home_Activity.maxWithdraw_validation, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request date is taken from the device clock and formatted as yyyy-MM-dd in the
        // default locale.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Each saved detail falls back to an empty string when missing, and all values are sent as
        // strings in the parameter order that withdrawal declares.
        Call<Add_wallet_Amount> call = apiService.withdrawal(date, sharedPreferences.getString("id", ""), sharedPreferences.getString("name", ""),
                sharedPreferences.getString("upiNumber", ""), sharedPreferences.getString("mob", ""), String.valueOf(amount),
                sharedPreferences.getString("accountNumber", ""), sharedPreferences.getString("accountIfsc", ""),
                sharedPreferences.getString("accountHolderName", ""));
        call.enqueue(new Callback<Add_wallet_Amount>() {
            @Override
            public void onResponse(Call<Add_wallet_Amount> call, Response<Add_wallet_Amount> response) {
                if (response.body() != null) {
                    if (isAdded()) Toast.makeText(requireContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // The balance is fetched again after any reply with a body, whether or not the
                    // withdrawal succeeded, so the shown balance follows the server.
                    wallet_check();
                }
            }

            @Override
            public void onFailure(Call<Add_wallet_Amount> call, Throwable t) {
                if (isAdded()) Toast.makeText(requireContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Parses the trimmed text as an int. It returns 0 for blank, non-numeric, decimal or
     * out-of-range input, so callers only need range checks.
     */
    static int amount(EditText editText) {
        try {
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
