/*
 * Shows the player's account screen, where a ViewSwitcher flips between a profile menu list and a
 * detail list of friends, games or notification settings. The three selection flags decide which
 * of these updateUI rebuilds, and both lists share one adapter. Menu rows open dialogs to rename,
 * send feedback or buy coins, or open the gallery to change the picture; name and picture changes
 * go to the server through the network singleton. Server callbacks reach ActionStatusListener,
 * which posts codes to the static UIHandlerA, and that handler holds the activity weakly and runs
 * on the main thread where onCreate built it. A rename changes the local name at once, then either
 * puts the previous name back and reopens the dialog, or saves the new name to preferences and to
 * the home screen.
 */
package com.torletor.leaderboard2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.nazara.mightyrajucricket.R;
import com.torletor.leaderboard2.core.MoiFontStyler;
import com.torletor.leaderboard2.core.MoiGameConfig;
import com.torletor.leaderboard2.core.MoiGameRowItem;
import com.torletor.leaderboard2.core.MoiImageLoader;
import com.torletor.leaderboard2.core.MoiListRows;
import com.torletor.leaderboard2.core.MoiNetworkUtils;
import com.torletor.leaderboard2.core.MoiOptionsItem;
import com.torletor.leaderboard2.core.MoiSDKListener;
import com.torletor.leaderboard2.core.MoiUserItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class MoiLeaderAccountAct extends Activity implements DialogInterface.OnKeyListener{

    /**
     * Points at the live instance, set in onCreate and cleared in onDestroy only while it still
     * points here.
     */
    public static MoiLeaderAccountAct currfrndsactivity=null;
    /**
     * Preferences file "initialuser", shared statically; it holds the "moi_gcm" notification flag
     * and the saved "username".
     */
    public static SharedPreferences prefs;
    private MoiSDKListener.OnDoActionListener DoActListener = null;
    /**
     * Either "Enabled" or "Disabled"; it is loaded from or seeded into prefs in onCreate, flipped
     * by gcmSettings and shown in the settings row text.
     */
    public static String gcm_status="Enabled";
    private MoiListAdapter adapter1;
    /**
     * The list handed to adapter1 when it is created; updateUI clears it and refills it with menu
     * or settings rows.
     */
    private ArrayList<MoiListRows> alist = new ArrayList<MoiListRows>();
    /**
     * The user whose profile, friends and games are shown; it comes from the network singleton's
     * local user, and handler messages update it in place.
     */
    private MoiListRows userObj = null;
    private Button addfrnd_imgvw;
    private TextView user_name = null;
    private TextView user_curr_game_score = null;
    private TextView heading = null;
    /**
     * At most one of these three flags is true, and that one picks the detail view; all false
     * means the profile menu is shown.
     */
    private Boolean friends_selected = false;
    private Boolean games_selected = false;
    private Boolean settings_selected = false;
    private ProgressBar mLoadingScr = null;
    private TextView no_items_view = null;
    private ImageView user_propic = null;
    private MoiImageLoader imageLoader;
    private EditText feedback_edittxt = null;
    private ViewSwitcher switcher;
    /**
     * Shared by the rename, feedback and coin dialogs, so the last one opened is the one the
     * button handlers dismiss.
     */
    private Dialog dialog;
    private String status = "";
    private ListView listview_options, listview_detail;
    /**
     * Builds the layouts and exposes their views as fields; each get_dialog_layout call rebinds
     * fields such as feedback_edittxt, so they must be read after that call.
     */
    private MoiUiUtils localUIObj = null;
    public TextView moi_coin_txt;
    private MoiNetworkUtils nUtilobj;
    /**
     * The name typed in the last accepted rename, saved by saveName when the server answers with
     * EXIT_NAME_DLG.
     */
    String editedName="";
    /** The name before the one sent, put back when the server refuses that one. */
    String previousName="";
    /**
     * Holds the 100x100 scaled picture last chosen from the gallery.
     */
    Bitmap profPic;
    private Button createorupdate;
    private Button cancel_update_dialog;
    private EditText update_field;
    private TextView feed_back_heading;
    TextView text_message_vw = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up prefs, the handler and the network listener before any view work, because server
        // callbacks can only be routed once handlerObj exists.
        super.onCreate(savedInstanceState);
        localUIObj = new MoiUiUtils(this);
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        prefs = getSharedPreferences("initialuser", MODE_PRIVATE);
        currfrndsactivity = this;
        // The first run writes the default "Enabled" so later reads always find a stored value.
        if(prefs.contains("moi_gcm")){
            gcm_status=prefs.getString("moi_gcm", "Enabled");
        }
        else{
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("moi_gcm", gcm_status);
            editor.commit();
        }
        imageLoader = MoiImageLoader.getInstance(this);
        setContentView(localUIObj.getuserProlayout());
        setHeader();
        DoActListener = new ActionStatusListener();
        nUtilobj = MoiNetworkUtils.getInstance(this,null);
        // Replaces the static handler, so messages from the shared listener reach this newest
        // instance.
        handlerObj = new UIHandlerA(this);
        // Registers the listener after the handler is ready; the callbacks post through
        // handlerObj.
        nUtilobj.vSetListner(DoActListener, this);
        // Kept when already set; otherwise the network singleton's local user is used, and
        // updateUI does nothing while it stays null.
        if (userObj == null) userObj = nUtilobj.getLocalUser();
        user_propic = localUIObj.user_propic;
        addfrnd_imgvw =localUIObj.add_friend_button;
        addfrnd_imgvw.setVisibility(View.GONE);
        no_items_view = localUIObj.no_items2;
        no_items_view.setVisibility(View.GONE);
        user_name = localUIObj.username;
        MoiFontStyler.TypeFaceText(user_name, getAssets());
        user_curr_game_score = localUIObj.user_score;
        MoiFontStyler.TypeFaceText(user_curr_game_score, getAssets());
        user_curr_game_score.setVisibility(View.GONE);
        heading = localUIObj.Options_heading;
        mLoadingScr = localUIObj.shloading1;
        mLoadingScr.setVisibility(View.GONE);
        switcher = localUIObj.profileSwitcher;
        listview_options = localUIObj.list_options;
        listview_detail = localUIObj.list_settings;
        // One adapter serves both lists; updateUI attaches it to whichever list is visible.
        adapter1 = new MoiListAdapter(this,alist);
        localUIObj.close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                // Positions follow the order updateUI adds the menu rows: friends, games, picture,
                // name, settings, feedback, then a coin row added only in paid builds.
                if (adapter1.data.get(position) instanceof MoiOptionsItem) {
                    if (position == 0) {
                        // Moves to the detail list only when there is something to show; with a
                        // count of zero it just shows a toast.
                        if(userObj.friend_count > 0){
                            switcher.setInAnimation(AnimationUtils.makeInAnimation(getApplicationContext(), true));
                            switcher.showNext();
                            friends_selected = true;
                            games_selected = false;
                            settings_selected = false;
                            updateUI();
                        }
                        else{
                            Toast.makeText(MoiLeaderAccountAct.this, "No Friends", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else if (position == 1) {
                        if(userObj.game_count > 0){
                            switcher.setInAnimation(AnimationUtils.makeInAnimation(getApplicationContext(), true));
                            switcher.showNext();
                            friends_selected = false;
                            games_selected = true;
                            settings_selected = false;
                            updateUI();
                        } else{
                            Toast.makeText(MoiLeaderAccountAct.this, "No Games", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (position == 2) {
                        changeProfilepic();
                    }
                    else if (position == 3) {
                        changeUsername(false);
                    }
                    else if (position == 4) {
                        // Settings always opens, because its single notification row is built
                        // locally and does not depend on server data.
                        switcher.setInAnimation(AnimationUtils.makeInAnimation(getApplicationContext(), true));
                        switcher.showNext();
                        friends_selected = false;
                        games_selected = false;
                        settings_selected = true;
                        updateUI();
                    }
                    else if (position == 5) {
                        sendFeedback();
                    }
                    else if (position == 6) {
                        // Position 6 is the "Buy Coins" row, which exists only when
                        // MoiGameConfig.isPaidApp is true.
                        showMoiCoinsDlg();
                    }
                    else if (position == 7) {
                        showMoiCoinsDlg();
                    }
                }
            }
        });
        listview_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // The detail list holds game rows, the settings row or friend rows, so the type of
                // the tapped row decides what happens.
                if (adapter1.data.get(position) instanceof MoiGameRowItem) {
                    // A game row opens its URL in whatever app handles ACTION_VIEW.
                    String url = adapter1.data.get(position).ldb_game_url;
                    Intent i1 = new Intent(Intent.ACTION_VIEW);
                    i1.setData(Uri.parse(url));
                    startActivity(i1);
                }
                else if (adapter1.data.get(position) instanceof MoiOptionsItem) {
                    // In settings mode the only options row is the notification toggle at position
                    // 0.
                    if (position == 0) {
                        gcmSettings();
                    }
                }
                else if (adapter1.data.get(position) instanceof MoiUserItem) {
                    Intent intent = new Intent(MoiLeaderAccountAct.this,MoiLeaderFriendsAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The whole friend row goes along as an extra for the friend screen.
                    intent.putExtra("intent_friend", adapter1.data.get(position));
                    startActivity(intent);
                }
            }
        });
        // Draws the profile menu at first, since all three selection flags start false.
        updateUI();
    }

    /**
     * Fills the header image and title from the game's static configuration.
     */
    public void setHeader() {
        ImageView title_imgv = localUIObj.title_pic_header_frnd;
        TextView title_txt_vw = localUIObj.title_text_header_frnd;
        MoiFontStyler.TypeFaceHeader(title_txt_vw, getAssets());
        title_imgv.setImageResource(MoiGameConfig.game_Header_img);
        title_txt_vw.setText(MoiGameConfig.game_Header_name);
    }

    public void changeProfilepic(){
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 is the one onActivityResult checks before reading the picked image.
        startActivityForResult(i, 1);
    }

    public void closeActivity(View v) {
        finish();
    }

    /**
     * Opens the rename dialog; txtvw is true only when UIHandlerA reopens it after the server
     * refuses a name, and then a red "already exists" message is shown.
     */
    public void changeUsername(boolean txtvw){
        dialog = new Dialog(this, android.R.style.Theme_Holo_InputMethod);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(localUIObj.get_dialog_layout());
        dialog.setTitle("Update UserName");
        dialog.setCancelable(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView update_dialog_heading = localUIObj.feed_back_heading;
        update_dialog_heading.setText("Change Name");
        localUIObj.text_input_info.setVisibility(View.VISIBLE);
        localUIObj.text_input_info.setTextColor(Color.parseColor("#000000"));
        localUIObj.text_input_info.setGravity(Gravity.CENTER);
        MoiFontStyler.TypeFaceHeader(update_dialog_heading, getAssets());
        localUIObj.feed_back_send.setText("Submit");
        // Only letters and digits are accepted in the name field
        InputFilter filter = new InputFilter() {
            // If any character in the inserted span is not a letter or digit, the whole insertion
            // is dropped by returning an empty replacement; returning null keeps the input as
            // typed.
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };
        // Together with the 5-character minimum checked on submit, accepted names are 5 to 10
        // letters or digits long.
        localUIObj.feedback_edittxt.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(10)});
        if(txtvw){
            text_message_vw = localUIObj.text_message_vw;
            text_message_vw.setVisibility(View.VISIBLE);
            text_message_vw.setTextColor(Color.parseColor("#FF0000"));
            text_message_vw.setGravity(Gravity.CENTER);
            text_message_vw.setText("User Name Already Exists");
        }
        update_field =  localUIObj.feedback_edittxt;
        createorupdate = localUIObj.feed_back_send;
        cancel_update_dialog = localUIObj.feed_back_cancel;
        createorupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name= update_field.getText().toString();
                // The trimmed name must be at least 5 characters: "abcd" (4) is refused and
                // "abcde" (5) goes on to the next checks.
                if (name.trim().length() <=4) {
                    Toast.makeText(getApplicationContext(),"Enter atleast 5 characters",Toast.LENGTH_SHORT).show();
                }else if(name.trim().equals(nUtilobj.getLocalUser().ldb_user_Name)) {
                    Toast.makeText(getApplicationContext(),"You are already using this name" ,Toast.LENGTH_SHORT).show();
                }
                else if(checkDigits(name)){
                    Toast.makeText(getApplicationContext(),"Please Provide valid Username" ,Toast.LENGTH_SHORT).show();
                }
                else{
                    // The local name changes before the server answers (SHOW_NAME_DLG puts the
                    // previous one back). The server reply arrives as SHOW_NAME_DLG or
                    // EXIT_NAME_DLG, and the progress dialog started below is dismissed in both cases.
                    editedName = update_field.getText().toString();
                    // Saves the current name first, because the next line overwrites it and
                    // SHOW_NAME_DLG needs it to undo the change.
                    previousName = nUtilobj.getLocalUser().ldb_user_Name;
                    nUtilobj.getLocalUser().ldb_user_Name = editedName;
                    nUtilobj.sendupdatetoserver(userObj,"name",null);
                    dialog.dismiss();
                    // The progress dialog stays up until the handler gets SHOW_NAME_DLG or
                    // EXIT_NAME_DLG and dismisses it.
                    localUIObj.launchprogDialog();
                }
            }
        });
        cancel_update_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true when every character is a digit, so it is true for an empty string;
     * changeUsername runs the length check first, which filters that case out.
     */
    public boolean checkDigits(String s){
        int lenth = s.length();
        for(int i=0;i<lenth;i++){
            Character ch=s.charAt(i);
            if(!Character.isDigit(ch)){
                return false;
            }
        }
        return true;
    }

    /**
     * Updates both this screen and MoiHomeAct's label (when the home is open), the in-memory users,
     * and the "username" preference.
     */
    public void saveName(String name){
        // Only the home screen's label is touched when it exists, because MoiHomeAct keeps it in a
        // static field that may be null.
        user_name.setText("Player : " + name);
        if (MoiHomeAct.display_username != null) MoiHomeAct.display_username.setText("Player : " + name);
        SharedPreferences.Editor editor = prefs.edit();
        // The name is written to both user objects so that the next comparison in changeUsername
        // and the next updateUI see it.
        userObj.ldb_user_Name = name;
        nUtilobj.getLocalUser().ldb_user_Name = name;
        editor.putString("username", name);
        editor.commit();
        Toast.makeText(getApplicationContext(),"UserName Updated Successfully",Toast.LENGTH_SHORT).show();
    }

    public void showMessages(){
        // The search activity reads the "acttype" extra; "messageact" asks it for the messages
        // view.
        Intent mainIntent = new Intent(this,MoiSearchPlayersAct.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("acttype", "messageact");
        startActivity(mainIntent);
    }

    /**
     * Reuses the shared dialog layout and only changes the button text, so the heading keeps
     * whatever text the layout gives it.
     */
    public void sendFeedback(){
        dialog = new Dialog(MoiLeaderAccountAct.this, android.R.style.Theme_Holo_InputMethod);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(localUIObj.get_dialog_layout());
        dialog.setCancelable(true);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        localUIObj.feed_back_send.setText("Submit");
        feed_back_heading =  localUIObj.feed_back_heading;
        MoiFontStyler.TypeFaceHeader(feed_back_heading, getAssets());
        feedback_edittxt = localUIObj.feedback_edittxt;
        Button feed_button = localUIObj.feed_back_send;
        Button feed_back_cancel = localUIObj.feed_back_cancel;
        // Attaches the newline watcher so the keyboard hides when Enter is typed in the feedback
        // box.
        feedback_edittxt.addTextChangedListener(mTextEditorWatcher);
        feed_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty box is refused; text made of spaces is still sent.
                if(feedback_edittxt.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(),"Please Enter Some Feedback",Toast.LENGTH_SHORT).show();
                }
                else{
                    nUtilobj.sendfeedbacktoserver(feedback_edittxt.getText().toString());
                    // The toast is shown straight after the send call returns, without waiting for
                    // any server answer.
                    Toast.makeText(getApplicationContext(),"feedback Sent Successfully",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
        feed_back_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Hides the soft keyboard once a newline is typed
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks whether the last character is a newline; whichever of the two fields has been
            // set supplies the window token used to hide the keyboard.
            if(update_field!=null && s.length()>0 && s.subSequence(s.length()-1, s.length()).toString().equalsIgnoreCase("\n")){
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(update_field.getWindowToken(), 0);
            }
            if(feedback_edittxt!=null && s.length()>0 && s.subSequence(s.length()-1, s.length()).toString().equalsIgnoreCase("\n")){
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(feedback_edittxt.getWindowToken(), 0);
            }

        }

        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * The positive button is labelled with the opposite of the current state, for example
     * "Disable" while gcm_status is "Enabled".
     */
    public void gcmSettings(){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(MoiGameConfig.game_Header_img);
        alertDialogBuilder.setTitle("Notification Settings");
        if(gcm_status.equalsIgnoreCase("Enabled")){
            status = "Disable";
        }
        else{
            status = "Enable";
        }
        // setCancelable(false) means only the two buttons can close the dialog, not the back key.
        alertDialogBuilder.setMessage("Allows you to Recieve New Game Updates")
                .setCancelable(false)
                .setPositiveButton(status,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Flips the state, saves it under "moi_gcm", and redraws so the settings
                        // row reads "Notifications Disabled" or "Notifications Enabled".
                        if(gcm_status.equalsIgnoreCase("Enabled")){
                            gcm_status = "Disabled";
                        }else{
                            gcm_status = "Enabled";
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("moi_gcm", gcm_status);
                        editor.commit();
                        updateUI();
                        dialog.cancel();
                    }
                })

                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void onBackPressed() {
        // From a detail list, back clears the flags and returns to the menu, which updateUI
        // rebuilds; from the menu it closes the activity.
        if(switcher.getCurrentView()==listview_detail){
            friends_selected =  false;
            games_selected = false;
            settings_selected = false;
            switcher.showPrevious();
            // Sets the in-animation after switching back, so it is used by the next switch rather
            // than this one.
            switcher.setInAnimation(AnimationUtils.makeOutAnimation(getApplicationContext(), true));
            updateUI();
        }
        else{
            friends_selected =  false;
            games_selected = false;
            settings_selected = false;
            finish();
        }
    }

    /**
     * Handles the gallery pick started by changeProfilepic with request code 1. Cancelled picks or
     * null data are ignored. Any exception along the way, including a failed query or decode, ends
     * in the "too big" toast, skips the upload and puts the user's picture fields back.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data skips everything, so the user's picture fields
        // stay unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            // Copies the picture fields before the changes below, so the catch block can put them
            // all back if a step throws.
            String bkp_ldb_user_imgUrl = nUtilobj.getLocalUser().ldb_user_imgUrl;
            String bkp_ldb_user_imgResId = nUtilobj.getLocalUser().ldb_user_imgResId, bkp_userObj_imgResId = userObj.ldb_user_imgResId;
            Bitmap bkp_profPic = nUtilobj.profPic;
            Cursor cursor = null;
            try{
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
                // A null cursor or a missing column throws at this point and lands in the catch
                // block.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                nUtilobj.getLocalUser().ldb_user_imgResId = cursor.getString(columnIndex);
                nUtilobj.getLocalUser().ldb_user_imgUrl = cursor.getString(columnIndex);
                nUtilobj.getLocalUser().ldb_user_imgResId = cursor.getString(columnIndex);
                // Must come before decodeSampledBitmapFromResource, which reads the file path from
                // userObj.ldb_user_imgResId.
                userObj.ldb_user_imgResId =  cursor.getString(columnIndex);
                cursor.close();
                // A decode that returns null makes createScaledBitmap throw, which also ends in
                // the catch block.
                profPic = decodeSampledBitmapFromResource(100, 100);
                // The network object keeps the sampled, unscaled bitmap that updateUI shows later,
                // while the views get the 100x100 copy.
                nUtilobj.profPic = profPic;
                // Scales to exactly 100x100, so a non-square photo is stretched.
                profPic = Bitmap.createScaledBitmap(profPic,100,100,true);
                user_propic.setImageBitmap(profPic);
                if (MoiHomeAct.user_pro_pic != null) MoiHomeAct.user_pro_pic.setImageBitmap(profPic);
                nUtilobj.sendupdatetoserver(nUtilobj.getLocalUser(), "img",profPic);
                Toast.makeText(this,"Image Uploaded Successfully", Toast.LENGTH_SHORT).show();
                MoiImageLoader imageLoader=MoiImageLoader.getInstance(this);
                // After the upload the picture URL goes back to its earlier value, and that URL's
                // cached image is dropped; the file path stays in imgResId, so updateUI keeps
                // showing the local bitmap.
                nUtilobj.getLocalUser().ldb_user_imgUrl = bkp_ldb_user_imgUrl;
                imageLoader.removeFromCache(bkp_ldb_user_imgUrl);
            }
            catch(Exception e){
                if (cursor != null) cursor.close();
                nUtilobj.getLocalUser().ldb_user_imgUrl = bkp_ldb_user_imgUrl;
                nUtilobj.getLocalUser().ldb_user_imgResId = bkp_ldb_user_imgResId;
                userObj.ldb_user_imgResId = bkp_userObj_imgResId;
                nUtilobj.profPic = bkp_profPic;
                Toast.makeText(this,"Image Size is too Big", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes in two passes: first bounds only, to read the size, then the real decode with the
     * computed sample size, so a large photo is never loaded at full resolution.
     */
    public Bitmap decodeSampledBitmapFromResource(int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(userObj.ldb_user_imgResId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(userObj.ldb_user_imgResId, options);
    }

    /**
     * Returns the largest power of two that keeps both halved sides above the request. For
     * example, with 1000x800 against 100x100, the halves are 500 and 400: 1 becomes 2 (500>100 and
     * 400>100), 2 becomes 4 (250 and 200), and it stops at 4 because 400/4 is 100, which is not
     * greater than 100.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // An image that is already within the requested size keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Rebuilds the visible list from the selection flags and userObj, then refreshes the name,
     * score and picture; any exception is only printed, so a partial update can be left on screen.
     */
    public void updateUI(){
        try{
            if (userObj != null) {
                if (friends_selected) {
                    heading.setText("My Friends");
                    listview_detail.setAdapter(adapter1);
                    alist.clear();
                    mLoadingScr.setVisibility(View.GONE);
                    // A zero count shows the "no items" view; otherwise the adapter is loaded from
                    // userObj.friends_list.
                    if (userObj.friend_count<=0) {
                        no_items_view.setVisibility(View.VISIBLE);
                    } else {
                        listview_detail.setAdapter(adapter1);
                        adapter1.upDateList(userObj.friends_list);
                    }
                }
                else if (games_selected) {
                    listview_detail.setAdapter(adapter1);
                    heading.setText("My Games");
                    alist.clear();
                    mLoadingScr.setVisibility(View.GONE);
                    if (userObj.game_count<=0){
                        no_items_view.setVisibility(View.VISIBLE);
                    }
                    else{
                        adapter1.upDateList(userObj.games_list);
                    }
                }
                else if (settings_selected) {
                    listview_detail.setAdapter(adapter1);
                    heading.setText("Settings");
                    alist.clear();
                    // The settings list has a single row, whose text includes the current
                    // gcm_status.
                    MoiListRows lst2 = new MoiOptionsItem();
                    lst2.list_row_type = 0;
                    lst2.list_row_Name = "Notifications "+gcm_status;
                    lst2.list_row_imgId = R.drawable.moi_notification;
                    alist.add(lst2);
                    adapter1.notifyDataSetChanged();
                }
                else {
                    // The rows are added in the order that the click handler's positions depend
                    // on, so adding or moving a row shifts every later position.
                    heading.setText("My Profile");
                    listview_options.setAdapter(adapter1);
                    alist.clear();
                    MoiListRows lst = new MoiOptionsItem();
                    lst.list_row_type = 0;
                    lst.list_row_Name = "My Friends";
                    lst.list_row_Description = "";
                    lst.list_row_item_count = ""+userObj.friend_count;
                    lst.list_row_imgId = R.drawable.frinds;
                    alist.add(lst);
                    MoiListRows lst1 = new MoiOptionsItem();
                    lst1.list_row_type = 0;
                    lst1.list_row_Name = "My Games";
                    lst1.list_row_Description = "";
                    lst1.list_row_item_count = ""+userObj.game_count;
                    lst1.list_row_imgId = R.drawable.joystick;
                    alist.add(lst1);
                    MoiListRows lst2 = new MoiOptionsItem();
                    lst2.list_row_type = 0;
                    lst2.list_row_Name = "Change Picture";
                    lst2.list_row_Description = "";
                    lst2.list_row_imgId = R.drawable.image_editor;
                    alist.add(lst2);
                    MoiListRows lst3 = new MoiOptionsItem();
                    lst3.list_row_type = 0;
                    lst3.list_row_Name = "Change Name";
                    lst3.list_row_Description = "";
                    lst3.list_row_imgId = R.drawable.name_editor;
                    alist.add(lst3);
                    MoiListRows lst5 = new MoiOptionsItem();
                    lst5.list_row_type = 0;
                    lst5.list_row_Name = "Settings";
                    lst5.list_row_Description = "";
                    lst5.list_row_imgId = R.drawable.settings_image;
                    alist.add(lst5);
                    MoiListRows lst6 = new MoiOptionsItem();
                    lst6.list_row_type = 0;
                    lst6.list_row_Name = "Feedback";
                    lst6.list_row_Description = "";
                    lst6.list_row_imgId = R.drawable.feedback_icon1;
                    alist.add(lst6);
                    // The coin row is added last and only in paid builds, which makes it position
                    // 6 when present.
                    if(MoiGameConfig.isPaidApp) {
                        MoiListRows lst8 = new MoiOptionsItem();
                        lst8.list_row_type = 0;
                        lst8.list_row_Name = "Buy Coins";
                        lst8.list_row_Description = "";
                        lst8.list_row_imgId = R.drawable.moi_coins_img;
                        alist.add(lst8);
                    }
                    adapter1.notifyDataSetChanged();
                }
                user_name.setText("Player : "+userObj.ldb_user_Name);
                // The score line is filled only for games without levels.
                if (!MoiGameConfig.Moi_hasLevels){
                    user_curr_game_score.setText("Score    :  " + userObj.ldb_current_game_score);
                }
                // A local file path in imgResId takes priority over the URL, and "NA" in a field
                // means that source is absent.
                if (!userObj.ldb_user_imgResId.equals("NA")) {
                    user_propic.setImageBitmap(nUtilobj.profPic);
                } else if (!userObj.ldb_user_imgUrl.equals("NA")) {
                    imageLoader.DisplayImage(userObj.ldb_user_imgUrl,user_propic);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the coin balance from MoiGameConfig.moi_coins in a fullscreen translucent dialog.
     */
    public void showMoiCoinsDlg() {
        dialog = new Dialog(MoiLeaderAccountAct.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(localUIObj.getmoi_buy_coin());
        dialog.setCancelable(true);
        moi_coin_txt = localUIObj.moi_coins_txt2;
        MoiFontStyler.TypeFaceHeader(moi_coin_txt, getAssets());
        moi_coin_txt.setText(" " + MoiGameConfig.moi_coins + " Moitribe Coins");
        Button buy_button = localUIObj.moi_coins_buy_btn;
        ImageView cancel = localUIObj.moi_coins_dilog_close;
        buy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getApplicationContext(),MoiSearchPlayersAct.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "IAP" action type tells the search activity to open the in-app purchase
                // view.
                mainIntent.putExtra("acttype", "IAP");
                MoiLeaderAccountAct.this.startActivity(mainIntent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's registration from being cleared when an older
        // instance is destroyed.
        if (currfrndsactivity == this) currfrndsactivity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Does the same return to the menu as back does, but does nothing when the menu is already
     * shown.
     */
    public void currenttabSelected(){
        if(switcher.getCurrentView()==listview_detail){
            friends_selected =  false;
            games_selected = false;
            settings_selected = false;
            switcher.showPrevious();
            switcher.setInAnimation(AnimationUtils.makeOutAnimation(getApplicationContext(), true));
            updateUI();
        }
    }

    /**
     * Static, so the static listener can reach it; each onCreate replaces it with a handler bound
     * to that instance.
     */
    private static UIHandlerA handlerObj;

    @Override
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
        System.out.println("keyyyyyyyyyy");
        return false;
    }

    /**
     * Turns SDK status callbacks into handler messages, because UI changes must run on the
     * handler's thread; statuses not listed are ignored.
     */
    private static class ActionStatusListener implements MoiSDKListener.OnDoActionListener {
        public void onAction(int which, Object iuserArgs) {
            switch (which) {
                case MoiSDKListener.STATUS_USERDATA_RECIEVED:
                {
                    // Only user data carries a real payload; the other statuses send an empty
                    // text.
                    Message msg = Message.obtain(handlerObj, UIHandlerA.STATUS_USERDATA_RECIEVED);
                    msg.obj = iuserArgs;
                    handlerObj.sendMessage(msg);
                    break;
                }
                case MoiSDKListener.STATUS_ONLINE_FETCH_SUCCESSFUL:
                    sendUIMessage("",UIHandlerA.UI_REFRESH_LIST);
                    break;
                case MoiSDKListener.STATUS_ONLINE_FETCH_FAILED:
                    sendUIMessage("", UIHandlerA.UI_DIALOG_ERR_AND_EXIT);
                    break;
                case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_SUCCESSFUL:
                    sendUIMessage("", UIHandlerA.UI_REFRESH_LIST_APPEND);
                    break;
                case MoiSDKListener.STATUS_ONLINE_FETCH_MORE_FAILED:
                    sendUIMessage("",UIHandlerA.UI_REFRESH_LIST_NOAPPEND);
                    break;
                case MoiSDKListener.SHOW_CHANGENAME_DLG:
                    sendUIMessage("",UIHandlerA.SHOW_NAME_DLG);
                    break;
                case MoiSDKListener.EXIT_CHANGENAME_DLG:
                    sendUIMessage("",UIHandlerA.EXIT_NAME_DLG);
                    break;
            }
        }
    }

    /**
     * Fails with a null handler if it is called before any instance has run onCreate.
     */
    public static void sendUIMessage(String sText,int iID)
    {
        Message msg = Message.obtain(handlerObj, iID);
        msg.obj = sText;
        handlerObj.sendMessage(msg);
    }

    /**
     * Holds the activity through a WeakReference, so pending messages do not keep a destroyed
     * activity alive, and messages arriving after it is collected are ignored.
     */
    public static class UIHandlerA extends Handler {
        private final WeakReference<MoiLeaderAccountAct> mTarget;
        private static final int UI_REFRESH_LIST = 3;
        private static final int UI_DIALOG_ERR_AND_EXIT = 4;
        private static final int UI_REFRESH_LIST_APPEND = 5;
        private static final int UI_REFRESH_LIST_NOAPPEND = 6;
        private static final int STATUS_USERDATA_RECIEVED = 7;
        private static final int UI_REFRESH_LIST_APPEND_GAMES = 9;
        private static final int SHOW_NAME_DLG = 10;
        private static final int EXIT_NAME_DLG = 11;
        public JSONObject jObj = new JSONObject();

        UIHandlerA(MoiLeaderAccountAct target)
        {
            mTarget = new WeakReference<MoiLeaderAccountAct>(target);
        }

        private void exitApp()
        {
            MoiLeaderAccountAct target = mTarget.get();
            if (target != null) { target.finish();}
        }

        @Override
        public void handleMessage(Message msg) {
            MoiLeaderAccountAct target = mTarget.get();
            if (target != null) {
                switch (msg.what) {
                    // A plain fetch success only shows the loading bar; the data itself arrives as
                    // STATUS_USERDATA_RECIEVED.
                    case UI_REFRESH_LIST: {
                        target.mLoadingScr.setVisibility(View.VISIBLE);
                        break;
                    }
                    case UI_DIALOG_ERR_AND_EXIT: {
                        target.mLoadingScr.setVisibility(View.GONE);
                        // Hides the loader and ends the activity, either directly or through a
                        // dialog that shows the text and finishes when Ok is pressed.
                        if(msg.obj.toString()==""){
                            target.finish();
                        }
                        else{
                            // Skips the dialog while the activity is already finishing.
                            if(!target.isFinishing()){
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(target);
                                alertDialogBuilder.setTitle("LeaderBoard");
                                alertDialogBuilder.setMessage(msg.obj.toString()).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        exitApp();
                                    }
                                });
                                alertDialogBuilder.show();
                            }
                        }
                        break;
                    }
                    // Shows the refreshed friend list, or the "no items" view when the count is
                    // zero.
                    case UI_REFRESH_LIST_APPEND:{
                        target.mLoadingScr.setVisibility(View.GONE);
                        if (target.userObj.friend_count<=0) {
                            target.no_items_view.setVisibility(View.VISIBLE);
                        } else {
                            target.listview_detail.setAdapter(target.adapter1);
                            target.adapter1.upDateList(target.userObj.friends_list);
                        }
                        break;
                    }
                    case UI_REFRESH_LIST_APPEND_GAMES:{
                        target.mLoadingScr.setVisibility(View.GONE);
                        if(target.userObj.game_count<=0){
                            target.no_items_view.setVisibility(View.VISIBLE);
                        }else{
                            target.adapter1.upDateList(target.userObj.games_list);
                        }
                        break;
                    }
                    // Redraws the current view and shows the "no items" view when the adapter ends
                    // up empty.
                    case UI_REFRESH_LIST_NOAPPEND: {
                        target.updateUI();
                        target.mLoadingScr.setVisibility(View.GONE);
                        if (target.adapter1.isEmpty()) {
                            target.no_items_view.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                    case STATUS_USERDATA_RECIEVED: {
                        try{
                            // Replaces the friend and game lists in place and sets the counts from
                            // the new sizes, so the counts always match the lists; a wrong payload
                            // type is caught and printed.
                            MoiListRows temp_user = (MoiListRows)msg.obj;
                            target.userObj.friends_list.clear();
                            target.userObj.games_list.clear();
                            target.userObj.friends_list.addAll(temp_user.friends_list);
                            target.userObj.games_list.addAll(temp_user.games_list);
                            target.userObj.friend_count = temp_user.friends_list.size();
                            target.userObj.game_count = temp_user.games_list.size();
                            target.updateUI();
                            target.mLoadingScr.setVisibility(View.GONE);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    }
                    case SHOW_NAME_DLG: {
                        target.localUIObj.barProgressD.dismiss();
                        // The server refused the name, so the local user gets the saved previous
                        // name back and the dialog reopens with the warning shown.
                        target.nUtilobj.getLocalUser().ldb_user_Name = target.previousName;
                        target.changeUsername(true);
                        break;
                    }
                    case EXIT_NAME_DLG: {
                        target.localUIObj.barProgressD.dismiss();
                        // The server accepted the name, so it is saved to the UI, both user
                        // objects and preferences.
                        target.saveName(target.editedName);
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }
}
