/*
 * Runs a two-step balance top-up for a driver. The first panel takes an amount, a sender bank
 * (picked from a spinner or typed in), an account holder name and an account number. On a valid
 * submit these are saved to SharedPreferences together with the destination bank details that
 * arrived as Intent extras, and the screen switches to the second panel. The second panel shows
 * the destination bank and the amount, offers copy-to-clipboard links and lets the user attach a
 * proof photo from the camera or the gallery; sending it posts a multipart request whose text
 * fields are read back from the preferences. A boolean status key in those preferences tells
 * onResume which panel to show, so a pending top-up survives leaving the screen until reset clears
 * it.
 */
package com.fennolor.can.bos_driver_mobile.activity.transaksi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fennolor.can.bos_driver_mobile.Helper.Config;
import com.fennolor.can.bos_driver_mobile.Helper.Data;
import com.fennolor.can.bos_driver_mobile.MainActivity;
import com.fennolor.can.bos_driver_mobile.R;
import com.fennolor.can.bos_driver_mobile.server.ClientServer;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the view references bound in initView, plus the form state that the listeners registered
 * in onCreate share.
 */
public class TambahSaldoActivity extends AppCompatActivity {
    private LinearLayout dbLlDetailbank;
    private Toolbar toolbar;
    private TextView dbactivityTvNamabank;
    private ImageView dbactivityImgBank;
    private TextView dbactivityTvNorek;
    private EditText topupactivityEdtJumlahtopup;
    private Spinner topupactivitySpinnerBank;
    private EditText topupactivityEdtBanklain;
    private EditText topupactivityEdtAtasnama;
    private EditText topupactivityEdtNorek;
    private Button topupactivityBtnTopup;
    private RelativeLayout topupRelativeKirimbuktipembayaran;
    private String nama_bank;
    /**
     * The order of entries matters: the spinner listener treats position 4 ("Bank Lainnya") as the
     * free-text option, and the selected entry's text becomes nama_bank.
     */
    String[] arraySpinner = new String[]{
            "BRI", "BNI", "BCA", "Mandiri", "Bank Lainnya"
    };
    /**
     * Set by the spinner listener. When it is true, simpan_data_ replaces nama_bank with the text
     * typed into topupactivityEdtBanklain.
     */
    private boolean banklain = false;
    private SharedPreferences sp;
    private ImageView dbactivityImgBank2;
    private TextView dbactivityTvNorek2;
    private TextView dbTvSalinRek2;
    private TextView dbactivityTvNamabank2;
    private TextView dbactivityTvKatakatatransfer;
    private TextView dbactivityTvJumlahBayar2;
    private TextView dbTvSalinJmlTransfer;
    private ScrollView topupsaldoScrollviewInputjumlah;
    private ImageView topupImg;
    private Button btnChoseImage;
    private TextView ugTvNamafile;
    private TextView dbactivityTvKatakatakesalahan;
    private Button topupBtnBatal;
    private Button topupBtnKirim;
    private ImageView tsImgIcKecil;
    /**
     * Set only in onImagePicked. While it stays null, the send button shows a toast instead of
     * calling requesttopupsaldo.
     */
    private File imagebukti;
    /**
     * These four fields are copied from Intent extras in getintentData and written to preferences
     * by simpan_data_. They stay null when the extras are absent.
     */
    private String avatar_bank_bos;
    private String nama_bank_bos;
    private String norek_bank_bos;
    private String bank_id_bos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and blanks the window in the recent-apps view, since this
        // screen shows account numbers and amounts.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE , WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_tambah_saldo);

        // reset opens the same preferences file name, so every top-up key written or read here
        // lives in one file.
        sp = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        // initView must run first because the lines that follow, and getintentData, write into the
        // bound views.
        initView();

        dbTvSalinRek2.setPaintFlags(dbTvSalinRek2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        dbTvSalinJmlTransfer.setPaintFlags(dbTvSalinJmlTransfer.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        getintentData();


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(TambahSaldoActivity.this,
                android.R.layout.simple_spinner_item, arraySpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        topupactivitySpinnerBank.setAdapter(adapter);

        Config.mintaijinsemua(this);
        topupactivityBtnTopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: holder name empty, amount empty, then amount below 20000.
                // For example, "15000" parses to 15000, which is less than 20000, so the
                // min_transaksi toast appears; "20000" passes. The account number and the typed
                // bank name are not checked here.
                if (topupactivityEdtAtasnama.getText().toString().isEmpty()){
                    Config.customToast(getApplicationContext(), "Silahkan lengkapi data terlebih dahulu");
                }else if (topupactivityEdtJumlahtopup.getText().toString().isEmpty()){
                    Config.customToast(getApplicationContext(), "Silahkan lengkapi data terlebih dahulu");
                }else if (Integer.valueOf(topupactivityEdtJumlahtopup.getText().toString()) < 20000){
                    Config.customToast(getApplicationContext(), getString(R.string.min_transaksi));
                }else {
                    // The keyboard is hidden before simpan_data_ swaps the visible panel.
                    hidekeyboard();
                    simpan_data_();
                }
            }
        });

        topupBtnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A proof image is required before sending. requesttopupsaldo() also copes with a
                // null file by sending no image part.
                if (imagebukti != null){
                    requesttopupsaldo();
                }else {
                    Config.customToast(TambahSaldoActivity.this,getString(R.string.bukti_transfer_kosong));
                }
            }
        });

        dbTvSalinRek2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the destination account number from preferences rather than from a view,
                // so copying still works after the screen is reopened in the second step. It
                // yields an empty string if nothing is stored.
                String norek = sp.getString(Config.SHARED_NOREK_BOS_TOPUP, "");
                clipboard(norek, getString(R.string.pesan_salin_norek));
            }
        });

        dbTvSalinJmlTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the raw stored digit string, not the rupiah-formatted text shown in
                // dbactivityTvJumlahBayar2.
                String jumlah = sp.getString(Config.SHARED_TOPUP_JUMLAH_DRIVER, "");
                clipboard(jumlah, getString(R.string.salin_jumlah));
            }
        });

        topupBtnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling drops the pending top-up: reset clears the stored state and closes
                // the activity.
                reset();
            }
        });

        btnChoseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap. Each option starts EasyImage and then
                // dismisses the dialog, and the chosen picture comes back through
                // onActivityResult.
                final Dialog dialog = new Dialog(TambahSaldoActivity.this);
                dialog.setContentView(R.layout.dialog_pilih_foto);

                LinearLayout camera = (LinearLayout) dialog.findViewById(R.id.dialog_layout_kamera);
                LinearLayout gallery = (LinearLayout) dialog.findViewById(R.id.dialog_layout_galery);

                gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The second argument is handed back to the EasyImage callbacks as their
                        // type parameter; the callbacks in onActivityResult do not read it.
                        EasyImage.openGallery(TambahSaldoActivity.this,1);
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });

                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EasyImage.openCamera(TambahSaldoActivity.this,0);
                        if (dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
            }
        });

        topupactivitySpinnerBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The last entry ("Bank Lainnya") lets the user type a bank name
                if (position == 4) {
                    topupactivityEdtBanklain.setVisibility(View.VISIBLE);
                    banklain = true;
                } else {
                    topupactivityEdtBanklain.setVisibility(View.GONE);
                    banklain = false;
                }
                // Android calls this once for the initial position 0 when the spinner is laid out,
                // so nama_bank becomes "BRI" even if the user never touches the spinner. "Bank
                // Lainnya" is stored here too until simpan_data_ swaps in the typed name.
                nama_bank = arraySpinner[position];
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sends IME_ACTION_DONE to the three input fields, then asks the input method manager to hide
     * the soft keyboard using the focused view's window token. A throwaway View stands in when
     * nothing has focus, so getWindowToken is never called on null.
     */
    private void hidekeyboard() {
        topupactivityEdtNorek.onEditorAction(EditorInfo.IME_ACTION_DONE);
        topupactivityEdtAtasnama.onEditorAction(EditorInfo.IME_ACTION_DONE);
        topupactivityEdtJumlahtopup.onEditorAction(EditorInfo.IME_ACTION_DONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(getApplicationContext());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Places a plain-text clip labelled "bos" on the system clipboard, then shows the given
     * message. The second parameter is used as the toast text for both copy links, not only the
     * account-number link.
     */
    private void clipboard(String text, String pesan_salin_norek) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("bos", text);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(TambahSaldoActivity.this, pesan_salin_norek, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the first panel's destination bank block. The image URL is
     * ClientServer.URL_IMAGE_OF_BANK plus the avatar extra, and the name is shown with the id in
     * parentheses, e.g. nama_bank "BCA" and bank_id "3" give "BCA( 3 )". Missing extras come back
     * as null and are concatenated as the text "null".
     */
    private void getintentData() {
        if (getIntent() != null) {
            Glide.with(this).load(ClientServer.URL_IMAGE_OF_BANK + getIntent().getStringExtra("avatar_bank")).into(dbactivityImgBank);
            dbactivityTvNamabank.setText(getIntent().getStringExtra("nama_bank") + "( " + getIntent().getStringExtra("bank_id") + " )");
            dbactivityTvNorek.setText(getIntent().getStringExtra("norek_bank"));

            norek_bank_bos = getIntent().getStringExtra("norek_bank");
            nama_bank_bos = getIntent().getStringExtra("nama_bank");
            avatar_bank_bos = getIntent().getStringExtra("avatar_bank");
            bank_id_bos = getIntent().getStringExtra("bank_id");
        }
    }

    /**
     * Shows a non-cancelable progress dialog while the request runs. Every text part is taken from
     * preferences, not from the views, so sending also works when the screen was reopened directly
     * in the second step.
     */
    private void requesttopupsaldo() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The "image" part is added only when a file exists; otherwise null is passed in its
        // place.
        MultipartBody.Part image = null;
        if (imagebukti != null){
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imagebukti);
            image = MultipartBody.Part.createFormData("image", imagebukti.getName(), requestFile);
        }
        RequestBody topupjumlah = RequestBody.create(MediaType.parse("text/plain"), sp.getString(Config.SHARED_TOPUP_JUMLAH_DRIVER,""));
        RequestBody topupbank = RequestBody.create(MediaType.parse("text/plain"), sp.getString(Config.SHARED_BANK_TOPUP_DRIVER,""));
        RequestBody topupatasnama = RequestBody.create(MediaType.parse("text/plain"), sp.getString(Config.SHARED_ATASNAMA_TOPUP_DRIVER,""));
        RequestBody topupbankidbos = RequestBody.create(MediaType.parse("text/plain"), sp.getString(Config.SHARED_BANK_ID_BOS_TOPUP,""));
        RequestBody topupnorek = RequestBody.create(MediaType.parse("text/plain"), sp.getString(Config.SHARED_NOREK_TOPUP_DRIVER,""));

        // The driver id and token are read with literal key strings rather than Config constants,
        // and default to empty. The arguments follow the order of topupsaldo's parameters, with
        // the account number placed before the destination bank id.
        ClientServer.getInstanceRetrofit()
                .topupsaldo(sp.getString("SHARED_DRIVER_ID",""), sp.getString("SHARED_DRIVER_TOKEN",""),
                        "TOPUP",topupjumlah, topupbank, topupatasnama, topupnorek, topupbankidbos, image)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        progressDialog.dismiss();
                        // Only an HTTP success status is parsed. For any other status the dialog
                        // is dismissed and no message is shown.
                        if (response.isSuccessful()){
                            try {
                                JSONObject j = new JSONObject(response.body().string());
                                // JSONObject.getString turns a JSON boolean into text, so both
                                // false and "false" count as success here. A missing "error" key
                                // throws JSONException and falls through to the error toast.
                                if (j.getString("error").equals("false")){
                                    Config.customToast(getApplicationContext(), "Topup berhasil");
                                    // reset clears the pending state so onResume will not reopen
                                    // the second panel on the next visit.
                                    reset();
                                    finish();
                                }else {
                                    Config.customToast(getApplicationContext(), j.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Config.customToast(getApplicationContext(), getString(R.string.error_get_data));
                            } catch (IOException e) {
                                e.printStackTrace();
                                Config.customToast(getApplicationContext(), getString(R.string.error_get_data));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        Config.customToast(getApplicationContext(), getString(R.string.error_get_data));
                    }
                });
    }

    /**
     * Returns the view to the input panel, sets the status flag to false, blanks the stored
     * amount, bank, account and destination-bank keys, and then finishes the activity.
     */
    private void reset() {
        topupsaldoScrollviewInputjumlah.setVisibility(View.VISIBLE);
        topupRelativeKirimbuktipembayaran.setVisibility(View.GONE);

        // This local variable shadows the field but opens the same file, so the cleared values are
        // the ones onResume and the copy links read.
        SharedPreferences sp = getSharedPreferences("com.fennolor.can.travelinrider", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(Config.SHARED_STATUS_TOPUP_DRIVER, false);
        editor.putString(Config.SHARED_TOPUP_JUMLAH_DRIVER, "");
        editor.putString(Config.SHARED_BANK_TOPUP_DRIVER, "");
        editor.putString(Config.SHARED_BANK_TOPUP_DRIVER, "");
        editor.putString(Config.SHARED_NOREK_TOPUP_DRIVER, "");
        editor.putString(Config.SHARED_IMG_BOS_TOPUP, "");
        editor.putString(Config.SHARED_NOREK_BOS_TOPUP, "");
        editor.putString(Config.SHARED_BANK_BOS_TOPUP, "");
        editor.putString(Config.SHARED_BANK_ID_BOS_TOPUP, "");
        editor.commit();
        editor.apply();
        finish();
    }

    /**
     * Requires the validation in the submit listener to have passed, since the stored amount is
     * parsed with Integer.valueOf further down. The method persists the input and destination
     * data, raises the status flag, and then fills the second panel from what was just stored.
     */
    private void simpan_data_() {
        if (banklain) {
            nama_bank = topupactivityEdtBanklain.getText().toString();
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(Config.SHARED_TOPUP_JUMLAH_DRIVER, topupactivityEdtJumlahtopup.getText().toString());
        editor.putString(Config.SHARED_BANK_TOPUP_DRIVER, nama_bank);
        editor.putString(Config.SHARED_NOREK_TOPUP_DRIVER, topupactivityEdtNorek.getText().toString());
        editor.putString(Config.SHARED_ATASNAMA_TOPUP_DRIVER, topupactivityEdtAtasnama.getText().toString());
        // onResume reads this flag to decide whether to restore the second panel when the activity
        // comes back.
        editor.putBoolean(Config.SHARED_STATUS_TOPUP_DRIVER, true);

        editor.putString(Config.SHARED_IMG_BOS_TOPUP, avatar_bank_bos);
        editor.putString(Config.SHARED_NOREK_BOS_TOPUP, norek_bank_bos);
        editor.putString(Config.SHARED_BANK_BOS_TOPUP, nama_bank_bos);
        editor.putString(Config.SHARED_BANK_ID_BOS_TOPUP, bank_id_bos);
        // Writes the edits synchronously before the second panel below reads the same keys back.
        editor.commit();
        editor.apply();

        topupsaldoScrollviewInputjumlah.setVisibility(View.GONE);
        topupRelativeKirimbuktipembayaran.setVisibility(View.VISIBLE);

        Glide.with(this).load(ClientServer.URL_IMAGE_OF_BANK +
                sp.getString(Config.SHARED_IMG_BOS_TOPUP, "")).into(dbactivityImgBank2);
        Glide.with(this).load(ClientServer.URL_IMAGE_OF_BANK +
                sp.getString(Config.SHARED_IMG_BOS_TOPUP, "")).into(tsImgIcKecil);
        dbactivityTvNamabank2.setText(sp.getString(Config.SHARED_BANK_BOS_TOPUP, ""));
        dbactivityTvNorek2.setText(sp.getString(Config.SHARED_NOREK_BOS_TOPUP, ""));
        // Data.convertRupiah receives the parsed amount, e.g. "50000" becomes 50000, and its
        // result is shown as the sum to transfer.
        dbactivityTvJumlahBayar2.setText(Data.convertRupiah(Integer.valueOf(sp.getString(Config.SHARED_TOPUP_JUMLAH_DRIVER, ""))));

    }

    /**
     * Also runs right after onCreate, so the panel shown on first open depends on a status flag
     * that may be left over from an earlier visit. The restore branch repeats the second-panel
     * setup from simpan_data_.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sp.getBoolean(Config.SHARED_STATUS_TOPUP_DRIVER, false) == true) {
            topupsaldoScrollviewInputjumlah.setVisibility(View.GONE);
            topupRelativeKirimbuktipembayaran.setVisibility(View.VISIBLE);

            Glide.with(this).load(ClientServer.URL_IMAGE_OF_BANK +
                    sp.getString(Config.SHARED_IMG_BOS_TOPUP, "")).into(dbactivityImgBank2);
            Glide.with(this).load(ClientServer.URL_IMAGE_OF_BANK +
                    sp.getString(Config.SHARED_IMG_BOS_TOPUP, "")).into(tsImgIcKecil);
            dbactivityTvNamabank2.setText(sp.getString(Config.SHARED_BANK_BOS_TOPUP, ""));
            dbactivityTvNorek2.setText(sp.getString(Config.SHARED_NOREK_BOS_TOPUP, ""));
            dbactivityTvJumlahBayar2.setText(Data.convertRupiah(Integer.valueOf(sp.getString(Config.SHARED_TOPUP_JUMLAH_DRIVER, ""))));
        } else {
            topupsaldoScrollviewInputjumlah.setVisibility(View.VISIBLE);
            topupRelativeKirimbuktipembayaran.setVisibility(View.GONE);
        }
    }

    /**
     * EasyImage turns the camera or gallery result into a File callback. A picker error is only
     * printed, and a cancel does nothing, so the previous choice in imagebukti is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                // Decodes the full-size picture for the preview; imagebukti keeps the file path,
                // and that file is what gets uploaded.
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
                imagebukti = new File(imageFile.getPath());
                topupImg.setImageBitmap(bitmap);
                ugTvNamafile.setText(imageFile.getName());
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                if (source == EasyImage.ImageSource.CAMERA) {
                }
            }
        });
    }

    /**
     * Binds every view field from activity_tambah_saldo. Any access before this runs would hit
     * null fields.
     */
    private void initView() {
        topupsaldoScrollviewInputjumlah = (ScrollView) findViewById(R.id.topupsaldo_scrollview_inputjumlah);
        dbactivityTvNamabank = (TextView) findViewById(R.id.dbactivity_tv_namabank);
        dbactivityImgBank = (ImageView) findViewById(R.id.dbactivity_img_bank);
        dbactivityTvNorek = (TextView) findViewById(R.id.dbactivity_tv_norek);
        topupactivityEdtJumlahtopup = (EditText) findViewById(R.id.topupactivity_edt_jumlahtopup);
        topupactivitySpinnerBank = (Spinner) findViewById(R.id.topupactivity_spinner_bank);
        topupactivityEdtBanklain = (EditText) findViewById(R.id.topupactivity_edt_banklain);
        topupactivityEdtAtasnama = (EditText) findViewById(R.id.topupactivity_edt_atasnama);
        topupactivityEdtNorek = (EditText) findViewById(R.id.topupactivity_edt_norek);
        topupactivityBtnTopup = (Button) findViewById(R.id.topupactivity_btn_topup);
        topupRelativeKirimbuktipembayaran = (RelativeLayout) findViewById(R.id.topup_relative_kirimbuktipembayaran);
        dbactivityImgBank2 = (ImageView) findViewById(R.id.dbactivity_img_bank_2);
        dbLlDetailbank = (LinearLayout) findViewById(R.id.db_ll_detailbank);
        tsImgIcKecil = (ImageView) findViewById(R.id.ts_img_ic_kecil);
        dbactivityTvNorek2 = (TextView) findViewById(R.id.dbactivity_tv_norek_2);
        dbTvSalinRek2 = (TextView) findViewById(R.id.db_tv_salin_rek_2);
        dbactivityTvNamabank2 = (TextView) findViewById(R.id.dbactivity_tv_namabank_2);
        dbactivityTvKatakatatransfer = (TextView) findViewById(R.id.dbactivity_tv_katakatatransfer);
        dbactivityTvJumlahBayar2 = (TextView) findViewById(R.id.dbactivity_tv_jumlah_bayar_2);
        dbTvSalinJmlTransfer = (TextView) findViewById(R.id.db_tv_salin_jml_transfer);
        topupImg = (ImageView) findViewById(R.id.topup_img_);
        btnChoseImage = (Button) findViewById(R.id.btn_chose_image);
        ugTvNamafile = (TextView) findViewById(R.id.ug_tv_namafile);
        dbactivityTvKatakatakesalahan = (TextView) findViewById(R.id.dbactivity_tv_katakatakesalahan);
        topupBtnBatal = (Button) findViewById(R.id.topup_btn_batal);
        topupBtnKirim = (Button) findViewById(R.id.topup_btn_kirim);
    }

    /**
     * super finishes this activity; then MainActivity starts in a new, cleared task with b_riwayat
     * set to true. The pending top-up keys are not cleared, so reopening this screen restores the
     * second panel.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("b_riwayat", true);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
