/*
 * Lets the user edit a poster whose data arrives as JSON in the intent, along with business
 * details and social-network flags. Its image or video sits under a PhotoEditor, and a frame
 * overlays the business name, contact lines, logo, social icons and image placeholders at
 * positions taken from frame JSON. Control runs from onCreate through the poster download to
 * fetchFrames, loadFrame, applyFramesObject and applyFrameObject, which rebuild the overlay layers
 * whenever a frame is picked. Tool callbacks share selectedView and selectedType, which
 * onViewSelected sets, and currentTool, which onToolSelected sets. Saving waits for an
 * interstitial ad, then renders the editor into a bitmap for FinishPosterActivity.
 */
package com.jalrofen.marketing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FramesAdapter;
import adapters.ToolsAdapter;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calviRo.ui.home.HomeAdsViewModel;
import com.calviro.R;
import com.github.naz013.colorslider.ColorSlider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrofen.marketing.models.FrameModel;
import com.jalrofen.marketing.models.FrameObjectModel;
import com.jalrofen.marketing.models.FramesModel;
import com.jalrofen.marketing.models.PostersModel;
import com.jalrofen.marketing.tools.LockableScrollView;
import com.jalrofen.marketing.tools.ToolType;
import com.jalrofen.marketing.utility.FloatSeekBar;

import cropper.CropImage;
import cropper.CropImageView;

import dialogs.FontDialogFragment;
import dialogs.TextEditorDialogFragment;
import dialogs.VectorDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import filters.FilterAdapter;
import filters.FilterListener;

import app.share.FileDownloader;
import app.share.ImageDownloader;
import app.share.ShareImageHelper;

import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.IconTextLayer;
import ja.burhanrashid52.photoeditor.ViewType;
import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.ImageLayer;
import ja.burhanrashid52.photoeditor.TextLayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import top.defaults.colorpicker.ColorPickerPopup;

import app.network.ApiClientFactory;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.SessionManager;

import toast.ToastHelper;

/**
 * One activity receives every callback here: button clicks and touches, editor selection events,
 * vector and font dialog picks, tool list taps, filter results and colour slider changes. Because
 * of that, onClick and onTouch tell their sources apart by view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        OnPhotoEditorListener, VectorDialogFragment.VectorListener, ToolsAdapter.OnToolSelected, FontDialogFragment.FontListener,
        FilterListener, View.OnTouchListener, ColorSlider.OnColorSelectedListener {

    /**
     * Built when the activity object is constructed, with the activity as its listener, so a
     * tapped filter comes back through onFilterSelected as a bitmap that is added as a new layer.
     */
    private FilterAdapter filterAdapter = new FilterAdapter(this);
    /**
     * One params object per frame layer. initLayoutParams replaces all seven with fresh
     * WRAP_CONTENT instances whenever a frame is applied, updateViewLayoutParams attaches them,
     * and applyFramesObject then fills in rules, margins and sizes on those same objects.
     */
    RelativeLayout.LayoutParams addressParams;
    RelativeLayout.LayoutParams phoneParams;
    RelativeLayout.LayoutParams emailParams;
    RelativeLayout.LayoutParams websiteParams;
    RelativeLayout.LayoutParams logoParams;
    RelativeLayout.LayoutParams businessParams;
    RelativeLayout.LayoutParams socialIconsParams;
    /**
     * Root view of the layer last reported by onViewSelected, and the target of every move, scale,
     * rotate, style and delete action. Done, a background touch and the cancel paths through
     * tool_done reset it to null.
     */
    private View selectedView;
    /**
     * Kind of the selected layer. It picks which tools showTextTools lists and is passed with the
     * view when the layer is deleted.
     */
    private ViewType selectedType;
    /**
     * Set only in onCreateOptionsMenu. hideAllPanels, onClick, onToolSelected and onViewSelected
     * all call setGroupVisible on it, so those paths need the menu to have been created first.
     */
    Menu optionsMenu;
    /**
     * Holds this activity, assigned in onCreate, and used as the context for downloads, toasts,
     * the API client and the crop screen.
     */
    Activity activity;
    PhotoEditorView photoEditorView;
    VideoView videoView;
    LinearLayout movesLayout;
    LockableScrollView scrollView;
    FrameLayout filterFrame;
    FrameLayout toolsFrame;
    FrameLayout imageToolsFrame;
    FrameLayout textToolsFrame;
    LinearLayout gradientPickerLayout;
    LinearLayout scaleToolsLayout;
    Button saveButton;
    TextView toolTitle;
    /**
     * Last tool tapped in any tool list. The crop callback reads it to decide whether a cropped
     * picture becomes a new layer, the background, or the content of the selected placeholder.
     */
    ToolType currentTool;
    PhotoEditor photoEditor;
    HomeAdsViewModel viewModel;
    AdView adView;
    /**
     * The three launchers form a chain: camera and gallery results are passed to the crop screen,
     * and only cropLauncher's callback changes the poster.
     */
    ActivityResultLauncher<Intent> cameraLauncher;
    ActivityResultLauncher<Intent> galleryLauncher;
    ActivityResultLauncher<Intent> cropLauncher;
    /**
     * URI of the file the camera writes to. A new one is made before each camera launch and read
     * again when the capture returns, to start cropping.
     */
    Uri photoUri;
    Button doneButton;
    ColorSlider gradientEndSlider;
    ColorSlider gradientStartSlider;
    ImageButton moveDownButton;
    ImageButton moveUpButton;
    ImageButton moveLeftButton;
    ImageButton moveRightButton;
    ImageButton gradientTopButton;
    ImageButton gradientLeftButton;
    ImageButton gradientRightButton;
    ImageButton gradientBottomButton;
    ImageButton gradientTopRightButton;
    ImageButton gradientTopLeftButton;
    ImageButton gradientBottomRightButton;
    ImageButton gradientBottomLeftButton;
    /**
     * Direction for the background gradient. onToolSelected resets it to TOP_BOTTOM when the
     * Background or Image panel opens, and each direction button overwrites it before
     * applyGradientBackground reads it.
     */
    GradientDrawable.Orientation gradientOrientation;
    RecyclerView constraintToolsList;
    RecyclerView textToolsList;
    RecyclerView filterList;
    RecyclerView imageToolsList;
    RecyclerView frameList;
    List<ToolsAdapter.ToolModel> mainTools;
    List<ToolsAdapter.ToolModel> textTools;
    /**
     * Id of the move button in the current press. onTouch writes it on every touch event, and
     * moveRunnable reads it on each repeat to choose the direction.
     */
    int pressedViewId;
    private ToolsAdapter mainToolsAdapter;
    private ToolsAdapter textToolsAdapter;
    /**
     * Created once in initLayoutParams and kept across frames, so settings that one frame applies
     * stay on the builder for later frames unless those frames overwrite them.
     */
    TextStyleBuilder addressStyle, emailStyle, phoneStyle, websiteStyle, businessStyle;
    /**
     * Rebuilt by applyFrameObject each time a frame is applied. The previous instances are removed
     * from the editor first.
     */
    IconTextLayer addressView, phoneView, emailView, websiteView;
    TextLayer businessView;
    ImageLayer logoImage, socialIconsImage;
    FloatSeekBar scaleSeekBar;
    FloatSeekBar rotateSeekBar;
    private VectorDialogFragment vectorDialog;
    private FontDialogFragment fontDialog;
    /**
     * addressText and the other *Text fields are the strings actually drawn. onCreate copies them
     * from the business_* extras and turns a missing extra into an empty string.
     */
    private String addressText;
    private String businessName;
    private String businessPhone;
    private String businessEmail;
    private String businessWebsite;
    private String businessAddress;
    private String phoneText;
    private String emailText;
    private String websiteText;
    private String businessText;
    private String logoUrl;
    /**
     * Each flag becomes true in onCreate only when its intent extra equals "1", ignoring case. A
     * false flag hides that network's icon in the social strip.
     */
    private boolean facebookEnabled = false;
    private boolean twitterEnabled = false;
    private boolean instagramEnabled = false;
    private boolean youtubeEnabled = false;
    private boolean linkedinEnabled = false;
    private boolean whatsappEnabled = false;
    /**
     * Non-null only while a move button is held. It doubles as the marker that a repeat is
     * running, so a second ACTION_DOWN does not start a second loop.
     */
    private Handler touchHandler;
    /**
     * Placeholder layers created from the current frame's object list. applyFramesObject empties
     * it before each frame, isImageLayerSelected searches it, and the edit-image crop result
     * writes into the entry whose root is selectedView.
     */
    List<ImageLayer> imageViews = new ArrayList<>();
    /**
     * Parsed from the "string" extra in onCreate. It is null when that extra is missing, and every
     * later use checks for that before reading it.
     */
    PostersModel.PosterData posterData;
    // Keeps moving the selected view while a move button is held down
    Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick moves the selected layer one unit along one axis: down and right are
            // positive, up and left negative. The first tick runs 60 ms after ACTION_DOWN, so a
            // hold of about 600 ms gives roughly ten steps.
            switch (pressedViewId) {
                case R.id.btnMoveDown:
                    photoEditor.moveLayer(selectedView, 0, 1);
                    break;
                case R.id.btnMoveUp:
                    photoEditor.moveLayer(selectedView, 0, -1);
                    break;
                case R.id.btnMoveLeft:
                    photoEditor.moveLayer(selectedView, -1, 0);
                    break;
                case R.id.btnMoveRight:
                    photoEditor.moveLayer(selectedView, 1, 0);
                    break;
            }
            // The task posts itself again every 60 ms until onTouch removes it on ACTION_UP or
            // ACTION_CANCEL. An unmatched pressedViewId still keeps the loop going.
            touchHandler.postDelayed(this, 60);
        }
    };
    /**
     * Rounded-up screen density, used as an integer multiplier from frame units to pixels. A
     * density of 2.625 becomes 3, so a frame offset of 12 becomes a 36 px margin.
     */
    int density;
    /**
     * Read in onViewSelected to measure how far a selected layer sits from the bottom.
     */
    DisplayMetrics displayMetrics;

    /**
     * The picked value is applied through a new TextStyleBuilder with only the text colour set. selectedView is checked
     * again in the callback because it can be cleared while the picker is open.
     */
    private void showColorPicker() {
        // The popup is anchored on selectedView, which is why onToolSelected opens it only when a
        // layer is selected. It starts at red and offers brightness and alpha controls.
        new ColorPickerPopup
                .Builder(this)
                .initialColor(Color.RED)
                .enableBrightness(true)
                .enableAlpha(true)
                .okTitle("DONE")
                .cancelTitle("CANCEL")
                .showIndicator(true)
                .showValue(false)
                .build().show(selectedView, new ColorPickerPopup.ColorPickerObserver() {
                    @Override
                    public void onColorPicked(int pickedColor) {
                        if (selectedView != null) {
                            TextStyleBuilder style = new TextStyleBuilder();
                            style.withTextColor(pickedColor);
                            photoEditor.applyTextStyle(selectedView, style, true);
                        }
                    }
                });
    }

    /**
     * The same dialog instance is reused for every request, and the chosen typeface comes back
     * through onFontSelected.
     */
    private void showFontPicker() {
        fontDialog.show(getSupportFragmentManager(), fontDialog.getTag());
    }

    /**
     * getUriForFile needs a FileProvider registered for the authority "<package>.provider" whose
     * paths cover the app files directory. Otherwise it throws IllegalArgumentException and the
     * camera is never launched.
     */
    public Uri createImageUri() {
        String packageName = activity.getPackageName();
        String authority = packageName + ".provider";
        return FileProvider.getUriForFile(this, authority, Objects.requireNonNull(this.createImageFile()));
    }

    /**
     * Only a path is built here; the camera app creates the file. The name has one-second
     * resolution, so two captures within the same second get the same file name.
     */
    private File createImageFile() {
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMM_dd-HHmmss", Locale.US).format(new Date());
        String imageFileName = timeStamp + "civilid";
        File image = new File(getApplicationContext().getFilesDir(), imageFileName + ".jpg");
        return image;
    }

    /**
     * Closes every tool panel, hides the cancel menu group and enables the page again, which
     * selecting a layer near the bottom disables (see onViewSelected); touch scrolling stays as
     * LockableScrollView starts, locked. optionsMenu must already be set by onCreateOptionsMenu.
     */
    private void hideAllPanels() {
        scrollView.setEnabled(true);
        // The outer frame slides and fades out, while the three inner panels are hidden at once,
        // so the next opening starts with none of them showing.
        animateToolsFrame(toolsFrame, false);
        imageToolsFrame.setVisibility(View.GONE);
        textToolsFrame.setVisibility(View.GONE);
        filterFrame.setVisibility(View.GONE);
        optionsMenu.setGroupVisible(R.id.groupMenuCancel, false);
    }

    /**
     * Builds the text, logo and social-icon layers for one frame. Each layer left from a previous
     * frame is first passed back to photoEditor.removeLayer with its kind (TEXT or IMAGE), and then the
     * fields are overwritten with new layers.
     */
    private void applyFrameObject(FrameModel.FrameObject model) {
        if (addressView != null) {
            // removeLayer is given each old layer's root view and kind before the fields are
            // reassigned. Once a field is overwritten, the old layer can no longer be reached from
            // here.
            photoEditor.removeLayer(addressView.getRootView(), ViewType.TEXT);
        }

        if (websiteView != null) {
            photoEditor.removeLayer(websiteView.getRootView(), ViewType.TEXT);
        }

        if (phoneView != null) {
            photoEditor.removeLayer(phoneView.getRootView(), ViewType.TEXT);
        }

        if (emailView != null) {
            photoEditor.removeLayer(emailView.getRootView(), ViewType.TEXT);
        }

        if (businessView != null) {
            photoEditor.removeLayer(businessView.getRootView(), ViewType.TEXT);
        }

        if (logoImage != null) {
            photoEditor.removeLayer(logoImage.getRootView(), ViewType.IMAGE);
        }

        if (socialIconsImage != null) {
            photoEditor.removeLayer(socialIconsImage.getRootView(), ViewType.IMAGE);
        }

        // The icon text holds a character code such as "0xf041"
        addressView = photoEditor.createIconTextLayer(addressText,
                model.address_icon_show ? String.valueOf((char) Long.decode(model.address_icon_text).intValue()) : "",
                addressStyle
        );

        // The layer is always created, so updateViewLayoutParams has something to attach params
        // to. It is placed only when the frame shows it and the text is neither empty nor the
        // literal word null in any case.
        if (model.address_show && addressText != null && !addressText.equalsIgnoreCase("null") && !addressText.equalsIgnoreCase("")) {
            photoEditor.placeIconTextLayer(addressView, addressParams);
        }

        phoneView = photoEditor.createIconTextLayer(phoneText,
                model.phone_icon_show ? String.valueOf((char) Long.decode(model.phone_icon_text).intValue()) : "",
                phoneStyle
        );

        if (model.phone_show && phoneText != null && !phoneText.equalsIgnoreCase("null") && !phoneText.equalsIgnoreCase("")) {
            photoEditor.placeIconTextLayer(phoneView, phoneParams);
        }

        emailView = photoEditor.createIconTextLayer(emailText,
                model.email_icon_show ? String.valueOf((char) Long.decode(model.email_icon_text).intValue()) : "",
                emailStyle
        );
        if (model.email_show && emailText != null && !emailText.equalsIgnoreCase("null") && !emailText.equalsIgnoreCase("")) {
            photoEditor.placeIconTextLayer(emailView, emailParams);
        }

        websiteView = photoEditor.createIconTextLayer(websiteText,
                model.website_icon_show ? String.valueOf((char) Long.decode(model.website_icon_text).intValue()) : "",
                websiteStyle
        );
        if (model.website_show && websiteText != null && !websiteText.equalsIgnoreCase("null") && !websiteText.equalsIgnoreCase("")) {
            photoEditor.placeIconTextLayer(websiteView, websiteParams);
        }

        // Created even when the frame hides the social icons, so updateViewLayoutParams can still
        // set socialIconsParams on it.
        socialIconsImage = photoEditor.createImageLayer();
        if (model.social_icons_show) {

            // An orientation of "vertical" selects the vertical layout, and any other value
            // selects the horizontal one. The view is inflated without a parent and only ever
            // turned into a bitmap.
            final View socialIcons = LayoutInflater.from(activity).inflate(model.social_icons_orientation.equalsIgnoreCase("vertical") ? R.layout.view_photo_editor_social_icons : R.layout.view_photo_editor_social_icons_hr, null, false);
            // Every network follows the same pattern: disabled means its icon is removed from the
            // strip, and enabled means an icon from assets/themes/theme_<theme>/ replaces the
            // default. For theme 2 the path is themes/theme_2/yt.png, and a missing asset keeps
            // the layout's own drawable.
            if(!youtubeEnabled){
                socialIcons.findViewById(R.id.imgYoutube).setVisibility(View.GONE);
            } else {
                Bitmap networkIcon = ShareImageHelper.loadAssetBitmap(this, "themes/theme_" + model.social_icons_theme + "/yt.png");
                if (networkIcon != null) {
                    ((ImageView) socialIcons.findViewById(R.id.imgYoutube)).setImageBitmap(networkIcon);
                }
            }
            if(!twitterEnabled){
                socialIcons.findViewById(R.id.imgTwitrer).setVisibility(View.GONE);
            } else {
                Bitmap networkIcon = ShareImageHelper.loadAssetBitmap(this, "themes/theme_" + model.social_icons_theme + "/tweet.png");
                if (networkIcon != null) {
                    ((ImageView) socialIcons.findViewById(R.id.imgTwitrer)).setImageBitmap(networkIcon);
                }
            }

            if(!facebookEnabled){
                socialIcons.findViewById(R.id.imgFacebook).setVisibility(View.GONE);
            } else {
                Bitmap networkIcon = ShareImageHelper.loadAssetBitmap(this, "themes/theme_" + model.social_icons_theme + "/fb.png");
                if (networkIcon != null) {
                    ((ImageView) socialIcons.findViewById(R.id.imgFacebook)).setImageBitmap(networkIcon);
                }
            }

            if(!instagramEnabled){
                socialIcons.findViewById(R.id.imgInstagram).setVisibility(View.GONE);
            }  else {
                Bitmap networkIcon = ShareImageHelper.loadAssetBitmap(this, "themes/theme_" + model.social_icons_theme + "/insta.png");
                if (networkIcon != null) {
                    ((ImageView) socialIcons.findViewById(R.id.imgInstagram)).setImageBitmap(networkIcon);
                }
            }

            if(!linkedinEnabled){
                socialIcons.findViewById(R.id.imgLinkedIn).setVisibility(View.GONE);
            } else {
                Bitmap networkIcon = ShareImageHelper.loadAssetBitmap(this, "themes/theme_" + model.social_icons_theme + "/in.png");
                if (networkIcon != null) {
                    ((ImageView) socialIcons.findViewById(R.id.imgLinkedIn)).setImageBitmap(networkIcon);
                }
            }

            if(!whatsappEnabled){
                socialIcons.findViewById(R.id.imgWhatsapp).setVisibility(View.GONE);
            }  else {
                Bitmap networkIcon = ShareImageHelper.loadAssetBitmap(this, "themes/theme_" + model.social_icons_theme + "/wa.png");
                if (networkIcon != null) {
                    ((ImageView) socialIcons.findViewById(R.id.imgWhatsapp)).setImageBitmap(networkIcon);
                }
            }

            // The strip is captured and placed one second later, after applyFramesObject has
            // finished filling socialIconsParams. The runnable reads socialIconsImage and
            // socialIconsParams from the fields when it runs, not when it is posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap iconsBitmap = ShareImageHelper.captureView(activity, socialIcons);
                    socialIconsImage.setImageBitmap(iconsBitmap);
                    photoEditor.placeImageLayer(socialIconsImage, socialIconsParams);
                }
            }, 1000);

        }
        // Created on every path. The branches below decide whether it is placed, and on the logo
        // path it stays unplaced.
        businessView = photoEditor.createBusinessNameLayer(businessText, businessStyle);

        logoImage = photoEditor.createImageLayer();

        // With no usable logo URL, the business name takes the logo's place if the frame shows it,
        // and the early return skips all logo handling.
        if (logoUrl == null || logoUrl.equalsIgnoreCase("null") || logoUrl.equalsIgnoreCase("")) {
            if (model.business_show && businessText != null && !businessText.equalsIgnoreCase("null") && !businessText.equalsIgnoreCase("")) {
                photoEditor.placeBusinessNameLayer(businessView, businessParams);
            }

            return;
        }


        // A logo URL exists but the frame hides the logo, so neither the logo nor the business
        // name is placed for this frame.
        if (!model.logo_show) {
            return;
        }

        // The Glide load finishes after this method returns. The layer is placed first and
        // receives its bitmap later in onResourceReady, while onLoadCleared leaves the layer as it is.
        Glide.with(this)
                .asBitmap()
                .load(logoUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        logoImage.setImageBitmap(bitmap);
                    }
                });

        // logoImage was assigned from createImageLayer a few lines above. When it is non-null, the
        // logo is placed and the method returns, leaving the business name layer created but off
        // the poster.
        if (logoImage != null) {
            photoEditor.placeImageLayer(logoImage, logoParams);
            return;
        }

        if (model.business_show && businessText != null && !businessText.equalsIgnoreCase("null") && !businessText.equalsIgnoreCase("")) {
            photoEditor.placeBusinessNameLayer(businessView, businessParams);
        } else {
            photoEditor.removeLayer(businessView.getRootView(), ViewType.TEXT);
        }


    }

    /**
     * Applies one frame in three stages. First it replaces the placeholder layers with those
     * listed in frame_object, then it sets the frame bitmap. Then it parses the first frame_assets
     * entry, rebuilds the text, logo and icon layers, and fills in each shown item's params and
     * style. The views already hold these params objects through updateViewLayoutParams, so the
     * later edits reach them without another setLayoutParams call. The model's bitmap must already
     * be loaded, which loadFrame ensures.
     */
    private void applyFramesObject(FramesModel.FramesObject model) {
        try {
            // Fresh params for every frame mean that rules and margins from the previously applied
            // frame never carry over. The TextStyleBuilder styles are kept on purpose (see initLayoutParams).
            initLayoutParams();
            // The previous frame's placeholders leave the poster and the list.
            for (ImageLayer imageView : imageViews) {
                photoEditor.removeLayer(imageView.getRootView(), ViewType.IMAGE);
            }
            imageViews.clear();
            // frame_object is a JSON array string and only its first element is read. That
            // element's frame_object_attributes field is itself a JSON list, which Gson turns into
            // FObject entries through the TypeToken below.
            JSONArray frameObjectsJson = new JSONArray(model.frame_object);
            if (frameObjectsJson.length() > 0) {
                FrameObjectModel frameObjectModel = new Gson().fromJson(frameObjectsJson.getJSONObject(0).toString(), FrameObjectModel.class);
                frameObjectModel.frame_object_array = (ArrayList<FrameObjectModel.FObject>) new Gson().fromJson(frameObjectModel.frame_object_attributes, new TypeToken<List<FrameObjectModel.FObject>>() {
                }.getType());
                for (FrameObjectModel.FObject object : frameObjectModel.frame_object_array) {
                    if (object.frame_object_show) {
                        // Each shown entry gets its own placeholder with the open_image drawable.
                        // It is placed centred first, and the gravity rules below are then added
                        // to the same params object it was placed with.
                        ImageLayer imageView = photoEditor.createPlaceholderLayer();
                        imageViews.add(imageView);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.open_image));
                        photoEditor.placeImageLayer(imageView, params);
                        // Horizontal gravity "left" uses a left margin, "center" centres, and any
                        // other value aligns right. For example, frame_object_x 12 with density 3
                        // gives a 36 px margin from the chosen edge.
                        if (object.frame_object_gravity_x.equalsIgnoreCase("left")) {
                            // RelativeLayout.removeRule only exists from API 17, so older devices
                            // keep any rule already present on these params.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            }
                            params.leftMargin = object.frame_object_x * density;
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        } else if (object.frame_object_gravity_x.equalsIgnoreCase("center")) {
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        } else {
                            params.rightMargin = object.frame_object_x * density;
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        }
                        if (object.frame_object_gravity_y.equalsIgnoreCase("bottom")) {
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            params.bottomMargin = object.frame_object_y * density;
                        } else if (object.frame_object_gravity_y.equalsIgnoreCase("center")) {
                            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            }
                            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            params.topMargin = object.frame_object_y * density;
                        }
                        // Width and height are set only for positive values. Zero or negative
                        // values keep WRAP_CONTENT, so the placeholder takes the size of its
                        // drawable.
                        if (object.frame_object_width > 0) {
                            params.width = object.frame_object_width * density;
                        }
                        if (object.frame_object_height > 0) {
                            params.height = object.frame_object_height * density;
                        }
                    }
                }
            }
            // The frame bitmap is set only after the placeholders are built. If frame_object fails
            // to parse, the catch skips this and the old frame bitmap stays.
            photoEditor.setFrameBitmap(model.getBitmap());

            JSONArray frameAssets = new JSONArray(model.frame_assets);
            // Only the first frame_assets entry is used. An empty array makes getJSONObject(0)
            // throw JSONException, so the previous frame's text and logo layers stay while its
            // placeholders are already gone.
            FrameModel.FrameObject frameObject = new Gson().fromJson(frameAssets.getJSONObject(0).toString(), FrameModel.FrameObject.class);
            applyFrameObject(frameObject);
            // This needs all seven layer fields assigned, which applyFrameObject has just done. It
            // runs before the gravity code below, so the views share the params objects that are
            // filled in next.
            updateViewLayoutParams();
            //Business View
            if (frameObject.business_show) {

                // The business block reads its x gravity through getBusinessGravityX() and the
                // rest through fields. Unlike the others, its "left" branch removes no earlier
                // ALIGN_PARENT_RIGHT rule, but initLayoutParams has just made fresh params anyway.
                if (frameObject.getBusinessGravityX().equalsIgnoreCase("left")) {
                    businessParams.leftMargin = frameObject.business_x * density;
                    businessParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                } else if (frameObject.business_gravity_x.equalsIgnoreCase("center")) {
                    businessParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                } else {
                    businessParams.rightMargin = frameObject.business_x * density;
                    businessParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                }
                if (frameObject.business_gravity_y.equalsIgnoreCase("bottom")) {
                    businessParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    businessParams.bottomMargin = frameObject.business_y * density;
                } else if (frameObject.business_gravity_y.equalsIgnoreCase("center")) {
                    businessParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        businessParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    businessParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    businessParams.topMargin = frameObject.business_y * density;
                }
                if (frameObject.business_width > 0) {
                    businessParams.width = frameObject.business_width * density;
                }
                if (frameObject.business_height > 0) {
                    businessParams.height = frameObject.business_height * density;
                }


                // businessStyle outlives the frame, so size and colour are overwritten here each
                // time the business name is shown. Bold is only ever added: once a bold frame sets
                // it, later non-bold frames keep it.
                businessStyle.withTextSize(frameObject.business_size);
                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB. A malformed colour
                // throws IllegalArgumentException, which the JSONException catch does not handle.
                businessStyle.withTextColor(Color.parseColor(frameObject.business_color));
                if (frameObject.business_bold)
                    businessStyle.withTextStyle(Typeface.BOLD);

                businessView.applyStyle(businessStyle);

            }

            // Same gravity scheme as above: left or right offsets come from address_x, top or
            // bottom offsets from address_y, both multiplied by density, and "center" adds a
            // centring rule without a margin.
            if (frameObject.address_show) {

                if (frameObject.address_gravity_x.equalsIgnoreCase("left")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        addressParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    addressParams.leftMargin = frameObject.address_x * density;
                    addressParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                } else if (frameObject.address_gravity_x.equalsIgnoreCase("center")) {
                    addressParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                } else {
                    addressParams.rightMargin = frameObject.address_x * density;
                    addressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                }
                if (frameObject.address_gravity_y.equalsIgnoreCase("bottom")) {
                    addressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    addressParams.bottomMargin = frameObject.address_y * density;
                } else if (frameObject.address_gravity_y.equalsIgnoreCase("center")) {
                    addressParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        addressParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    addressParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    addressParams.topMargin = frameObject.address_y * density;
                }

                if (frameObject.address_width > 0) {
                    addressParams.width = frameObject.address_width * density;
                }
                if (frameObject.address_height > 0) {
                    addressParams.height = frameObject.address_height * density;
                }

                addressStyle.withTextSize(frameObject.address_size);
                addressStyle.withTextColor(Color.parseColor(frameObject.address_color));
                if (frameObject.address_bold)
                    addressStyle.withTextStyle(Typeface.BOLD);

                addressView.applyStyle(addressStyle);

            }

            // The phone and email blocks set no width or height, so those layers always stay
            // WRAP_CONTENT in size.
            if (frameObject.phone_show) {

                if (frameObject.phone_gravity_x.equalsIgnoreCase("left")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        phoneParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    phoneParams.leftMargin = frameObject.phone_x * density;
                    phoneParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                } else if (frameObject.phone_gravity_x.equalsIgnoreCase("center")) {
                    phoneParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        phoneParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    phoneParams.rightMargin = frameObject.phone_x * density;
                    phoneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                }
                if (frameObject.phone_gravity_y.equalsIgnoreCase("bottom")) {
                    phoneParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    phoneParams.bottomMargin = frameObject.phone_y * density;
                } else if (frameObject.phone_gravity_y.equalsIgnoreCase("center")) {
                    phoneParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                } else {
                    phoneParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    phoneParams.topMargin = frameObject.phone_y * density;
                }

                phoneStyle.withTextSize(frameObject.phone_size);
                phoneStyle.withTextColor(Color.parseColor(frameObject.phone_color));
                if (frameObject.phone_bold)
                    phoneStyle.withTextStyle(Typeface.BOLD);

                phoneView.applyStyle(phoneStyle);
            }


            // Positions the email line with the same left/center/right and top/center/bottom
            // scheme, with margins scaled by density.
            if (frameObject.email_show) {

                if (frameObject.email_gravity_x.equalsIgnoreCase("left")) {
                    emailParams.leftMargin = frameObject.email_x * density;
                    emailParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                } else if (frameObject.email_gravity_x.equalsIgnoreCase("center")) {
                    emailParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                } else {
                    emailParams.rightMargin = frameObject.email_x * density;
                    emailParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                }
                if (frameObject.email_gravity_y.equalsIgnoreCase("bottom")) {
                    emailParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    emailParams.bottomMargin = frameObject.email_y * density;
                } else if (frameObject.email_gravity_y.equalsIgnoreCase("center")) {
                    emailParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                } else {
                    emailParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    emailParams.topMargin = frameObject.email_y * density;
                }

                emailStyle.withTextSize(frameObject.email_size);
                emailStyle.withTextColor(Color.parseColor(frameObject.email_color));
                if (frameObject.email_bold)
                    emailStyle.withTextStyle(Typeface.BOLD);

                emailView.applyStyle(emailStyle);
            }
            // The website block also removes the opposite vertical rule before adding its own, so
            // top and bottom alignment are never both set on API 17 and later.
            if (frameObject.website_show) {

                if (frameObject.website_gravity_x.equalsIgnoreCase("left")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        websiteParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    websiteParams.leftMargin = frameObject.website_x * density;
                    websiteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                } else if (frameObject.website_gravity_x.equalsIgnoreCase("center")) {
                    websiteParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        websiteParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    websiteParams.rightMargin = frameObject.website_x * density;
                    websiteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                }
                if (frameObject.website_gravity_y.equalsIgnoreCase("bottom")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        websiteParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    websiteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    websiteParams.bottomMargin = frameObject.website_y * density;
                } else if (frameObject.website_gravity_y.equalsIgnoreCase("center")) {
                    websiteParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        websiteParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    websiteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    websiteParams.topMargin = frameObject.website_y * density;
                }

                websiteStyle.withTextSize(frameObject.website_size);
                websiteStyle.withTextColor(Color.parseColor(frameObject.website_color));
                if (frameObject.website_bold)
                    websiteStyle.withTextStyle(Typeface.BOLD);

                websiteView.applyStyle(websiteStyle);
            }

            // The logo's horizontal and vertical gravity follow the same scheme. Its size comes
            // from logo_size, applied to the width only.
            if (frameObject.logo_show) {

                if (frameObject.logo_gravity_x.equalsIgnoreCase("left")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        logoParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    logoParams.leftMargin = frameObject.logo_x * density;
                    logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                } else if (frameObject.logo_gravity_x.equalsIgnoreCase("center")) {
                    logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        logoParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    logoParams.rightMargin = frameObject.logo_x * density;
                    logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                }

                if (frameObject.logo_gravity_y.equalsIgnoreCase("bottom")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        logoParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    logoParams.bottomMargin = frameObject.logo_y * density;
                } else if (frameObject.logo_gravity_y.equalsIgnoreCase("center")) {
                    logoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        logoParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    logoParams.topMargin = frameObject.logo_y * density;
                }
                // Only the width is fixed, for example logo_size 40 with density 3 gives 120 px,
                // and the height stays WRAP_CONTENT.
                logoParams.width = frameObject.logo_size * density;


            }

            if (frameObject.social_icons_show) {

                // When neither explicit dimension is set, social_icons_size gives the strip's long
                // side. For a horizontal strip with size 40 and density 3, that is a width of 120
                // px. Explicit positive height or width values below override this.
                if (frameObject.social_icons_height == 0 && frameObject.social_icons_width == 0) {
                    if (frameObject.social_icons_orientation.equalsIgnoreCase("vertical")) {
                        socialIconsParams.height = frameObject.social_icons_size * density;
                    } else {
                        socialIconsParams.width = frameObject.social_icons_size * density;
                    }
                }

                if (frameObject.social_icons_height > 0) {
                    socialIconsParams.height = frameObject.social_icons_height * density;
                }
                if (frameObject.social_icons_width > 0) {
                    socialIconsParams.width = frameObject.social_icons_width * density;
                }

                if (frameObject.social_icons_gravity_x.equalsIgnoreCase("left")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        socialIconsParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    socialIconsParams.leftMargin = frameObject.social_icons_x * density;
                    socialIconsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                } else if (frameObject.social_icons_gravity_x.equalsIgnoreCase("center")) {
                    socialIconsParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        socialIconsParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    socialIconsParams.rightMargin = frameObject.social_icons_x * density;
                    socialIconsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                }

                if (frameObject.social_icons_gravity_y.equalsIgnoreCase("bottom")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        socialIconsParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    }
                    socialIconsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    socialIconsParams.bottomMargin = frameObject.social_icons_y * density;
                } else if (frameObject.social_icons_gravity_y.equalsIgnoreCase("center")) {
                    socialIconsParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        socialIconsParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    socialIconsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    socialIconsParams.topMargin = frameObject.social_icons_y * density;
                }


            }

        } catch (JSONException e1) {
            // The stack trace is only printed. Layers and params already changed for this frame
            // stay as they are.
            e1.printStackTrace();
        }

    }

    /**
     * Each of the eight direction buttons gets its own preview of the two slider colours in the
     * direction it applies. The bottom button, for instance, shows TOP_BOTTOM, which is the
     * orientation onClick sets for btnGDirectionBottom.
     */
    private void updateGradientPreview() {
        GradientDrawable bottomPreview = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{gradientStartSlider.getSelectedColor(), gradientEndSlider.getSelectedColor()});
        gradientBottomButton.setImageDrawable(bottomPreview);

        GradientDrawable topPreview = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{gradientStartSlider.getSelectedColor(), gradientEndSlider.getSelectedColor()});
        gradientTopButton.setImageDrawable(topPreview);

        GradientDrawable rightPreview = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{gradientStartSlider.getSelectedColor(), gradientEndSlider.getSelectedColor()});
        gradientRightButton.setImageDrawable(rightPreview);

        GradientDrawable leftPreview = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{gradientStartSlider.getSelectedColor(), gradientEndSlider.getSelectedColor()});
        gradientLeftButton.setImageDrawable(leftPreview);

        GradientDrawable topRightPreview = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[]{gradientStartSlider.getSelectedColor(), gradientEndSlider.getSelectedColor()});
        gradientTopRightButton.setImageDrawable(topRightPreview);

        GradientDrawable topLeftPreview = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                new int[]{gradientStartSlider.getSelectedColor(), gradientEndSlider.getSelectedColor()});
        gradientTopLeftButton.setImageDrawable(topLeftPreview);

        GradientDrawable bottomRightPreview = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{gradientStartSlider.getSelectedColor(), gradientEndSlider.getSelectedColor()});
        gradientBottomRightButton.setImageDrawable(bottomRightPreview);

        GradientDrawable bottomLeftPreview = new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                new int[]{gradientStartSlider.getSelectedColor(), gradientEndSlider.getSelectedColor()});
        gradientBottomLeftButton.setImageDrawable(bottomLeftPreview);
    }

    /**
     * The ToolType given to each Camera and Gallery entry later tells the crop callback where the
     * picture goes. Plain types add a new layer, BG_ types replace the background, and EDIT_ types
     * fill the selected placeholder. The grid gets one column per tool, so POSTER shows three in a
     * row.
     */
    private void loadToolMenu(ToolType toolType) {
        List<ToolsAdapter.ToolModel> tools = new ArrayList<>();
        if (toolType == ToolType.IMAGE) {
            tools.add(new ToolsAdapter.ToolModel("Camera", R.drawable.ic_camera, ToolType.CAMERA));
            tools.add(new ToolsAdapter.ToolModel("Gallery", R.drawable.ic_gallery, ToolType.GALLERY));
        } else if (toolType == ToolType.POSTER) {
            tools.add(new ToolsAdapter.ToolModel("Camera", R.drawable.ic_camera, ToolType.BG_CAMERA));
            tools.add(new ToolsAdapter.ToolModel("Gallery", R.drawable.ic_gallery, ToolType.BG_GALLERY));
            tools.add(new ToolsAdapter.ToolModel("Color", R.drawable.ic_color, ToolType.GRADIENT));
        } else if (toolType == ToolType.EDIT_IMAGE) {
            tools.add(new ToolsAdapter.ToolModel("Camera", R.drawable.ic_camera, ToolType.EDIT_CAMERA));
            tools.add(new ToolsAdapter.ToolModel("Gallery", R.drawable.ic_gallery, ToolType.EDIT_GALLERY));
        }

        ToolsAdapter adapter = new ToolsAdapter(this, this, tools,
                ToolsAdapter.LayoutType.GRID, ToolsAdapter.ToolMode.IMAGE);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, tools.size());
        imageToolsList.setLayoutManager(gridLayoutManager);
        imageToolsList.setAdapter(adapter);
    }

    /**
     * Called again for every frame, so rules and margins never carry over. The five style builders
     * are created only on the first call.
     */
    private void initLayoutParams() {
        addressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        phoneParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        emailParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        websiteParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        businessParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        socialIconsParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (addressStyle == null) {
            addressStyle = new TextStyleBuilder();
        }
        if (emailStyle == null) {
            emailStyle = new TextStyleBuilder();
        }
        if (phoneStyle == null) {
            phoneStyle = new TextStyleBuilder();
        }
        if (websiteStyle == null) {
            websiteStyle = new TextStyleBuilder();
        }
        if (businessStyle == null) {
            businessStyle = new TextStyleBuilder();
        }

    }

    /**
     * textTools is the same list object the adapter was built with, so it is refilled in place and
     * the adapter is told to redraw. IMAGE layers get Scale and Move, TEXT layers get nine tools,
     * and any other kind leaves the list empty.
     */
    private void showTextTools() {
        textTools.clear();
        if (selectedType == ViewType.IMAGE) {
            textTools.add(new ToolsAdapter.ToolModel("Scale", R.drawable.ic_scale_object, ToolType.SCALE));
            textTools.add(new ToolsAdapter.ToolModel("Move", R.drawable.ic_move_object, ToolType.MOVE));
        } else if (selectedType == ViewType.TEXT) {
            textTools.add(new ToolsAdapter.ToolModel("Fonts", R.drawable.ic_text_font, ToolType.FONTS));
            textTools.add(new ToolsAdapter.ToolModel("Colors", R.drawable.ic_color_text, ToolType.COLORS));
            textTools.add(new ToolsAdapter.ToolModel("Scale", R.drawable.ic_scale_object, ToolType.SCALE));
            textTools.add(new ToolsAdapter.ToolModel("Move", R.drawable.ic_move_object, ToolType.MOVE));
            textTools.add(new ToolsAdapter.ToolModel("Bold", R.drawable.ic_bold_type, ToolType.BOLD));
            textTools.add(new ToolsAdapter.ToolModel("Italic", R.drawable.ic_italic_font, ToolType.ITALIC));
            textTools.add(new ToolsAdapter.ToolModel("Left", R.drawable.ic_left_indent, ToolType.TEXT_LEFT));
            textTools.add(new ToolsAdapter.ToolModel("Right", R.drawable.ic_right_indent, ToolType.TEXT_RIGHT));
            textTools.add(new ToolsAdapter.ToolModel("Center", R.drawable.ic_center_indent, ToolType.TEXT_CENTER));
        }
        textToolsAdapter.notifyDataSetChanged();
    }

    /**
     * Compares references against the current frame's placeholders only. Pictures added through
     * the camera, gallery or filters are not in imageViews, so selecting them opens the scale and
     * move tools instead.
     */
    private boolean isImageLayerSelected() {
        if (imageViews != null) {
            for (ImageLayer image : imageViews) {
                if (selectedView == image.getRootView()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives the value posted by the ad LiveData. Only true leads to rendering and the finish
     * screen; false leaves the user on the editor.
     */
    private void onSaveResult(Boolean adFinished) {
        if (adFinished) {
            openFinishScreen();
        }
    }

    /**
     * The frame bitmap is cached on the model. The first selection downloads it and stores it, so
     * picking the same frame again applies it straight away.
     */
    private void loadFrame(FramesModel.FramesObject model) {
        if (model.getBitmap() != null) {
            applyFramesObject(model);
        } else {
            new ImageDownloader(activity, model.image_url, new ImageDownloader.ImageCallback() {
                @Override
                public void onImageReady(Bitmap bitmap) {
                    model.setBitmap(bitmap);
                    applyFramesObject(model);
                }
            });
        }
    }

    /**
     * A new adapter is built for each frames response. posterPicture is null for video posters,
     * and a tapped frame goes through loadFrame.
     */
    private void showFrames(FramesModel model, Bitmap posterPicture) {
        FramesAdapter framesAdapter = new
                FramesAdapter(this, model, posterPicture, new FramesAdapter.OnFrameSelected() {
            @Override
            public void onFrameSelected(FramesModel.FramesObject model) {
                loadFrame(model);
            }
        });

        frameList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        frameList.setAdapter(framesAdapter);
    }

    /**
     * Open tool panels are closed before the vector sheet appears. The chosen vector returns
     * through onVectorSelected.
     */
    private void showVectorSheet() {
        hideAllPanels();
        vectorDialog.show(getSupportFragmentManager(), vectorDialog.getTag());

    }

    /**
     * The poster's own frame, if it has one, is applied at once. The full list for the picker is
     * requested separately and is shown only when response.isSuccessful() is true. The bitmap is passed
     * through to FramesAdapter.
     */
    private void fetchFrames(final Bitmap bitmap) {
        if (posterData != null && posterData.frame != null) {
            loadFrame(posterData.frame);
        }
        Call<FramesModel> call = ApiClientFactory.createPosterApi(activity).getFrames();
        call.enqueue(new Callback<FramesModel>() {
            @Override
            public void onFailure(Call<FramesModel> call, Throwable t) {
                Log.d("Error", t.getMessage());
            }

            @Override
            public void onResponse(Call<FramesModel> call, Response<FramesModel> response) {
                // Non-successful HTTP responses and network failures leave the frame list empty.
                // The poster's own frame, applied above, is unaffected.
                if (response.isSuccessful()) {
                    FramesModel model = response.body();
                    showFrames(model, bitmap);
                }

            }
        });
    }

    /**
     * The rendered bitmap reaches FinishPosterActivity through a static field, not the Intent. A
     * null bitmap leaves the user on this screen, and errors reported to onFailure are ignored.
     */
    private void openFinishScreen() {
        photoEditor.saveAsBitmap(new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                if (bitmap != null) {
                    FinishPosterActivity.posterBitmap = bitmap;
                    Intent intent = new Intent(MainActivity.this, FinishPosterActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void onFailure(Exception e1) {
            }
        });
    }

    private void toggleBold() {
        if (selectedView != null) {
            photoEditor.toggleBold(selectedView);
        }
    }

    /**
     * CENTER_HORIZONTAL, START and END follow the layout direction, so in a right-to-left locale
     * the Left tool aligns text to the right.
     */
    private void alignTextCenter() {
        if (selectedView != null) {
            photoEditor.alignText(selectedView, Gravity.CENTER_HORIZONTAL);
        }
    }

    private void alignTextStart() {
        if (selectedView != null) {
            photoEditor.alignText(selectedView, Gravity.START);
        }
    }

    private void alignTextEnd() {
        if (selectedView != null) {
            photoEditor.alignText(selectedView, Gravity.END);
        }
    }

    private void toggleItalic() {
        if (selectedView != null) {
            photoEditor.toggleItalic(selectedView);
        }
    }

    /**
     * Opening resets the view to visible at alpha 0 when the animation starts, then animates it to
     * its resting position and full opacity. Closing slides it down by its own height while
     * fading, and sets GONE only when the animation ends. Each call sets its own listener on the
     * view's animator, replacing the previous one.
     */
    private void animateToolsFrame(final View view, boolean open) {
        if (open) view.animate().translationY(0).alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        view.setVisibility(View.VISIBLE);
                        view.setAlpha(0f);
                    }
                });
        else
            view.animate().translationY(view.getHeight()).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    view.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Attaches the shared params objects to the seven layers. It needs initLayoutParams and
     * applyFrameObject to have run first, because every field is dereferenced without a null
     * check.
     */
    private void updateViewLayoutParams() {
        addressView.getRootView().setLayoutParams(addressParams);
        businessView.getRootView().setLayoutParams(businessParams);
        phoneView.getRootView().setLayoutParams(phoneParams);
        emailView.getRootView().setLayoutParams(emailParams);
        websiteView.getRootView().setLayoutParams(websiteParams);
        logoImage.getRootView().setLayoutParams(logoParams);
        socialIconsImage.getRootView().setLayoutParams(socialIconsParams);

    }

    /**
     * The gradient is set as the source image's foreground, so it covers the picture rather than
     * replacing it. View.setForeground needs API 23, so on older devices the gradient tools change
     * nothing. A cropped background picture clears this foreground again.
     */
    private void applyGradientBackground() {
        GradientDrawable viewBg = new GradientDrawable(
                gradientOrientation,
                new int[]{gradientStartSlider.getSelectedColor(),
                        gradientEndSlider.getSelectedColor()});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            photoEditorView.getSource().setForeground(viewBg);
        }
    }


    /**
     * Opens the text entry dialog. When the user confirms, a new text layer is added in the picked
     * colour, with the picked typeface if there is one; a null typeface keeps the editor's default
     * font.
     */
    private void pickFont() {
        hideAllPanels();
        TextEditorDialogFragment dialogFragment = TextEditorDialogFragment.showDialog(this);
        dialogFragment.setListener(new TextEditorDialogFragment.TextEditorListener() {
            @Override
            public void onDone(String enteredText, int pickedColor, Typeface typeface) {
                mainToolsAdapter.clearSelection();
                TextStyleBuilder style = new TextStyleBuilder();
                style.withTextColor(pickedColor);
                if (typeface != null) {
                    style.withTextFont(typeface);
                }
                photoEditor.addText(enteredText, style);
            }
        });
    }

    /**
     * Sends addPosterView with the poster id and the "id" value from the session preferences. The
     * response is ignored and failures are only logged. It reads posterData.id, so callers must
     * check posterData first, as the delayed runnable in onCreate does.
     */
    private void reportPosterView() {
        Call<Object> call = ApiClientFactory.createPosterApi(activity).addPosterView(posterData.id, SessionManager.SessionPreferences.INSTANCE.getString("id"));
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("Error", t.getMessage());
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }
        });
    }

    /**
     * Sends the same addPosterView request with the same arguments as reportPosterView; onCreate
     * calls both one after the other.
     */
    private void reportPosterOpen() {
        Call<Object> call = ApiClientFactory.createPosterApi(activity).addPosterView(posterData.id, SessionManager.SessionPreferences.INSTANCE.getString("id"));
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.d("Error", t.getMessage());
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
            }
        });
    }


    /**
     * Font dialog callback. The style carries only the font, so the selected text keeps its colour
     * and other settings.
     */
    @Override
    public void onFontSelected(Typeface typeface) {
        if (selectedView != null) {
            TextStyleBuilder style = new TextStyleBuilder();
            style.withTextFont(typeface);
            photoEditor.applyTextStyle(selectedView, style, false);
        }
    }

    /**
     * From API 24 on, the context's density is pinned to DENSITY_DEVICE_STABLE, so the system
     * display-size setting does not change this screen's scale. For example, a stable 420 dpi
     * device zoomed to 480 dpi is given back a 420 dpi configuration context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DisplayMetrics displayMetrics = base.getResources().getDisplayMetrics();
            Configuration configuration = base.getResources().getConfiguration();
            int densityDpi = displayMetrics.densityDpi;
            if (densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
                base = base.createConfigurationContext(configuration);
            }
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onVectorSelected(ja.burhanrashid52.photoeditor.VectorImage vector) {
        // The chosen vector is always added as a new layer, whatever is currently selected.
        photoEditor.addVector(vector);
    }

    @Override
    public void onToolSelected(ToolType toolType, ToolsAdapter.ToolMode mode) {
        // Stored before dispatching so that later crop results can be routed. Choosing Background
        // and then Gallery, for example, leaves currentTool at BG_GALLERY, and the crop callback
        // then replaces the background.
        currentTool = toolType;
        if (toolType == ToolType.TEXT) {
            pickFont();
        } else if (toolType == ToolType.VECTOR) {
            showVectorSheet();
        } else if (toolType == ToolType.FONTS) {
            if (selectedView != null) {
                showFontPicker();
            } else {
                ToastHelper.makeText(activity, "Please select text to change fonts").show();
            }
        } else if (toolType == ToolType.COLORS) {
            if (selectedView != null) {
                showColorPicker();
            } else {
                ToastHelper.makeText(activity, "Please select text to change color").show();
            }
        } else if (toolType == ToolType.BOLD) {
            if (selectedView != null) {
                toggleBold();
            } else {
                ToastHelper.makeText(activity, "Please select text to make bold").show();
            }
        } else if (toolType == ToolType.ITALIC) {
            if (selectedView != null) {
                toggleItalic();
            } else {
                ToastHelper.makeText(activity, "Please select text to make italic").show();
            }
        } else if (toolType == ToolType.TEXT_RIGHT) {
            if (selectedView != null) {
                alignTextEnd();
            } else {
                ToastHelper.makeText(activity, "Please select text to make italic").show();
            }
        } else if (toolType == ToolType.TEXT_LEFT) {
            if (selectedView != null) {
                alignTextStart();
            } else {
                ToastHelper.makeText(activity, "Please select text to make italic").show();
            }
        } else if (toolType == ToolType.TEXT_CENTER) {
            if (selectedView != null) {
                alignTextCenter();
            } else {
                ToastHelper.makeText(activity, "Please select text to make italic").show();
            }
        } else if (toolType == ToolType.POSTER || toolType == ToolType.IMAGE) {
            gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
            hideAllPanels();
            animateToolsFrame(toolsFrame, true);
            gradientPickerLayout.setVisibility(View.GONE);
            imageToolsFrame.setVisibility(View.VISIBLE);
            loadToolMenu(toolType);
            optionsMenu.setGroupVisible(R.id.groupMenuCancel, true);
        } else if (toolType == ToolType.FILTER) {
            // Filter works as a toggle: a second tap hides only the filter panel and leaves the
            // outer tools frame in place.
            if (filterFrame.getVisibility() != View.VISIBLE) {
                hideAllPanels();
                animateToolsFrame(toolsFrame, true);
                filterFrame.setVisibility(View.VISIBLE);
                optionsMenu.setGroupVisible(R.id.groupMenuCancel, false);
            } else {
                filterFrame.setVisibility(View.GONE);
                optionsMenu.setGroupVisible(R.id.groupMenuCancel, true);
            }
        } else if (toolType == ToolType.CAMERA || toolType == ToolType.EDIT_CAMERA || toolType == ToolType.BG_CAMERA) {
            gradientPickerLayout.setVisibility(View.GONE);
            photoUri = createImageUri();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            cameraLauncher.launch(cameraIntent);
        } else if (toolType == ToolType.GALLERY || toolType == ToolType.EDIT_GALLERY || toolType == ToolType.BG_GALLERY) {
            gradientPickerLayout.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chooser lets any app that returns image content answer. galleryLauncher then
            // crops the returned URI.
            galleryLauncher.launch(Intent.createChooser(intent, "Select Picture"));
        } else if (toolType == ToolType.GRADIENT) {
            gradientPickerLayout.setVisibility(View.VISIBLE);
        }

        // Only tools from the text tool list switch the Scale and Move sub-panels. Any other text
        // tool hides both, so at most one of them is visible.
        if (mode == ToolsAdapter.ToolMode.TEXT) {
            if (toolType == ToolType.SCALE) {
                scaleToolsLayout.setVisibility(View.VISIBLE);
            } else {
                scaleToolsLayout.setVisibility(View.GONE);
            }

            if (toolType == ToolType.MOVE) {
                movesLayout.setVisibility(View.VISIBLE);
            } else {
                movesLayout.setVisibility(View.GONE);
            }
        }

        // Only these four tools change the panel title. Others keep the title the previous tool
        // set.
        if (toolType == ToolType.FILTER) {
            toolTitle.setText(getString(R.string.filter));
        } else if (toolType == ToolType.IMAGE) {
            toolTitle.setText(getString(R.string.image));
        } else if (toolType == ToolType.POSTER) {
            toolTitle.setText(getString(R.string.poster));
        } else if (toolType == ToolType.TEXT) {
            toolTitle.setText(getString(R.string.text));
        }
    }

    /**
     * Hides the direct parent of the given view, which has to be a View itself for the cast to
     * succeed.
     */
    public void hideParentView(View view) {
        ((View) view.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    /**
     * Panel frame taps close just that panel. Done clears both tool selections and the layer
     * selection. The move buttons take a single step, and the gradient buttons store a direction
     * and redraw the gradient at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frameTextScale:
                animateToolsFrame(toolsFrame, false);
                textToolsFrame.setVisibility(View.GONE);
                optionsMenu.setGroupVisible(R.id.groupMenuCancel, false);
                break;
            case R.id.frameChooseImage:
                animateToolsFrame(toolsFrame, false);
                imageToolsFrame.setVisibility(View.GONE);
                optionsMenu.setGroupVisible(R.id.groupMenuCancel, false);
                break;
            case R.id.frameFilterView:
                animateToolsFrame(toolsFrame, false);
                filterFrame.setVisibility(View.GONE);
                optionsMenu.setGroupVisible(R.id.groupMenuCancel, false);
                break;
            case R.id.tool_done:
                textToolsAdapter.clearSelection();
                mainToolsAdapter.clearSelection();
                hideAllPanels();
                selectedView = null;
                break;
            case R.id.btnMoveDown:
                photoEditor.moveLayer(selectedView, 0, 1);
                break;
            case R.id.btnMoveUp:
                photoEditor.moveLayer(selectedView, 0, -1);
                break;
            case R.id.btnMoveLeft:
                photoEditor.moveLayer(selectedView, -1, 0);
                break;
            case R.id.btnMoveRight:
                photoEditor.moveLayer(selectedView, 1, 0);
                break;
            case R.id.btnGDirectionTop:
                gradientOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
                applyGradientBackground();
                break;
            case R.id.btnGDirectionLeft:
                gradientOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
                applyGradientBackground();
                break;
            case R.id.btnGDirectionRight:
                gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                applyGradientBackground();
                break;
            case R.id.btnGDirectionBottom:
                gradientOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
                applyGradientBackground();
                break;
            case R.id.btnGDirectionTopRight:
                gradientOrientation = GradientDrawable.Orientation.BL_TR;
                applyGradientBackground();
                break;
            case R.id.btnGDirectionTopLeft:
                gradientOrientation = GradientDrawable.Orientation.BR_TL;
                applyGradientBackground();
                break;
            case R.id.btnGDirectionBottomRight:
                gradientOrientation = GradientDrawable.Orientation.TL_BR;
                applyGradientBackground();
                break;
            case R.id.btnGDirectionBottomLeft:
                gradientOrientation = GradientDrawable.Orientation.TR_BL;
                applyGradientBackground();
                break;
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_social_post);

        // The interstitial ad is requested up front, so it can be shown when the user saves. The
        // banner in the layout loads its own request.
        viewModel = new ViewModelProvider(this).get(HomeAdsViewModel.class);
        viewModel.initAdRequest();
        viewModel.loadInterstitialAd(MainActivity.this);
        AdView bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.BANNER);

        adView = findViewById(R.id.clu_ad_create_poster);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        activity = this;
        // The poster arrives as JSON under the "string" extra. Gson returns null for a missing
        // string, which leads to the "null" toast further down.
        String posterJson = getIntent().getStringExtra("string");
        posterData = new Gson().fromJson(posterJson, PostersModel.PosterData.class);

        // getExtras() must be non-null. Each social extra must also be present: a missing one
        // makes getString return null, and the equalsIgnoreCase call then throws.
        businessAddress = getIntent().getExtras().getString("business_address");
        businessName = getIntent().getExtras().getString("business_name");
        businessPhone = getIntent().getExtras().getString("business_phone");
        businessEmail = getIntent().getExtras().getString("business_email");
        businessWebsite = getIntent().getExtras().getString("business_website");
        logoUrl = getIntent().getExtras().getString("logo");
        instagramEnabled = getIntent().getExtras().getString("instagram").equalsIgnoreCase("1");
        facebookEnabled = getIntent().getExtras().getString("facebook").equalsIgnoreCase("1");
        youtubeEnabled = getIntent().getExtras().getString("youtube").equalsIgnoreCase("1");
        twitterEnabled = getIntent().getExtras().getString("twitter").equalsIgnoreCase("1");
        linkedinEnabled = getIntent().getExtras().getString("linkedin").equalsIgnoreCase("1");
        whatsappEnabled = getIntent().getExtras().getString("whatsapp").equalsIgnoreCase("1");

        // The open and view reports go out one second after creation, and both read posterData.id,
        // so they go out only when a poster came with the intent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (posterData != null) {
                    reportPosterOpen();
                    reportPosterView();
                }
            }
        }, 1000);

        // Missing business extras become empty strings, which applyFrameObject treats as hidden.
        if (businessAddress != null) {
            addressText = businessAddress;
        } else {
            addressText = "";
        }
        if (businessName != null) {
            businessText = businessName;
        } else {
            businessText = "";
        }
        if (businessPhone != null) {
            phoneText = businessPhone;
        } else {
            phoneText = "";
        }
        if (businessEmail != null) {
            emailText = businessEmail;
        } else {
            emailText = "";
        }
        if (businessWebsite != null) {
            websiteText = businessWebsite;
        } else {
            websiteText = "";
        }
        photoEditorView = findViewById(R.id.photoEditorView);
        videoView = findViewById(R.id.VideoView);
        scrollView = findViewById(R.id.scrollView);

        toolTitle = findViewById(R.id.tool_title);
        saveButton = findViewById(R.id.btnSave);
        doneButton = findViewById(R.id.tool_done);
        moveDownButton = findViewById(R.id.btnMoveDown);
        moveUpButton = findViewById(R.id.btnMoveUp);
        moveLeftButton = findViewById(R.id.btnMoveLeft);
        moveRightButton = findViewById(R.id.btnMoveRight);
        gradientTopButton = findViewById(R.id.btnGDirectionTop);
        gradientLeftButton = findViewById(R.id.btnGDirectionLeft);
        gradientRightButton = findViewById(R.id.btnGDirectionRight);
        gradientBottomButton = findViewById(R.id.btnGDirectionBottom);
        gradientTopRightButton = findViewById(R.id.btnGDirectionTopRight);
        gradientTopLeftButton = findViewById(R.id.btnGDirectionTopLeft);
        gradientBottomRightButton = findViewById(R.id.btnGDirectionBottomRight);
        gradientBottomLeftButton = findViewById(R.id.btnGDirectionBottomLeft);
        // The move buttons use a touch listener rather than clicks, so that holding one repeats
        // the move through moveRunnable.
        moveDownButton.setOnTouchListener(this);
        moveUpButton.setOnTouchListener(this);
        moveLeftButton.setOnTouchListener(this);
        moveRightButton.setOnTouchListener(this);

        gradientTopButton.setOnClickListener(this);
        gradientLeftButton.setOnClickListener(this);
        gradientRightButton.setOnClickListener(this);
        gradientBottomButton.setOnClickListener(this);
        gradientTopRightButton.setOnClickListener(this);
        gradientTopLeftButton.setOnClickListener(this);
        gradientBottomRightButton.setOnClickListener(this);
        gradientBottomLeftButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        constraintToolsList = findViewById(R.id.rvConstraintTools);
        textToolsList = findViewById(R.id.rvTextTools);
        filterList = findViewById(R.id.rvFilterView);
        imageToolsList = findViewById(R.id.rvImageTools);
        frameList = findViewById(R.id.frameRecycleView);
        gradientPickerLayout = findViewById(R.id.viewPickGradient);
        gradientPickerLayout.setVisibility(View.GONE);
        scaleToolsLayout = findViewById(R.id.viewScaleTools);
        scaleToolsLayout.setVisibility(View.GONE);

        movesLayout = findViewById(R.id.viewMoves);
        movesLayout.setVisibility(View.GONE);

        toolsFrame = findViewById(R.id.parentToolsFrame);
        toolsFrame.setVisibility(View.GONE);

        imageToolsFrame = findViewById(R.id.frameChooseImage);
        imageToolsFrame.setOnClickListener(this);
        imageToolsFrame.setVisibility(View.GONE);

        textToolsFrame = findViewById(R.id.frameTextScale);
        textToolsFrame.setOnClickListener(this);
        textToolsFrame.setVisibility(View.GONE);

        filterFrame = findViewById(R.id.frameFilterView);
        filterFrame.setOnClickListener(this);
        filterFrame.setVisibility(View.GONE);

        gradientEndSlider = findViewById(R.id.color_gradient_end);
        gradientStartSlider = findViewById(R.id.color_gradient_start);
        gradientEndSlider.setListener(this);
        gradientStartSlider.setListener(this);

        scaleSeekBar = findViewById(R.id.scaleSeekbar);
        rotateSeekBar = findViewById(R.id.rotateSeekbar);
        displayMetrics = getResources().getDisplayMetrics();
        // The rounded-up integer density scales every frame coordinate. Rounding up makes layouts
        // on devices such as 2.625x density use a factor of 3.
        density = (int) Math.ceil(displayMetrics.density);

        vectorDialog = new VectorDialogFragment();
        vectorDialog.setListener(this);

        fontDialog = new FontDialogFragment();
        fontDialog.setListener(this);

        Typeface.createFromAsset(getAssets(), "fonts/opensans_regular.ttf");

        // Text layers can be resized by pinching, and the source image is clipped to the editor
        // bounds.
        photoEditor = new PhotoEditor
                .Builder(this, photoEditorView)
                .setPinchTextScalable(true)
                .setClipSourceImage(true)
                .build();

        photoEditor.setOnPhotoEditorListener(this);
        try {
            // A blank asset fills the source image until the poster picture arrives, or
            // permanently for a video poster.
            InputStream blankStream = getAssets().open("blank.png");
            Bitmap b = BitmapFactory.decodeStream(blankStream);
            photoEditorView.getSource().setImageBitmap(b);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The static video from an earlier poster is cleared, so an image poster does not hand a
        // stale file to FinishPosterActivity.
        FinishPosterActivity.inputVideo = null;
        if (posterData != null) {
            photoEditorView.setBackground(null);
            // For a video poster, the video view stays hidden until the download finishes. It then
            // plays the file, and frames are fetched with a null bitmap, because there is no still
            // picture for the frame previews.
            if (posterData.type != null && posterData.type.equalsIgnoreCase("video")) {
                videoView.setVisibility(View.GONE);
                new FileDownloader(this, posterData.video_url, new FileDownloader.FileCallback() {
                    @Override
                    public void onFileReady(File file) {
                        FinishPosterActivity.inputVideo = file;
                        videoView.setVisibility(View.VISIBLE);
                        videoView.setVideoPath(file.getPath());
                        videoView.requestFocus();
                        videoView.start();
                        fetchFrames(null);
                    }
                });
            } else {
                // An image poster uses its cached bitmap when it has one. Otherwise the picture is
                // downloaded, cached on posterData, shown as the source image and used for the
                // frame previews.
                if (posterData.getBitmap() != null) {
                    photoEditorView.getSource().setImageBitmap(posterData.getBitmap());
                    fetchFrames(posterData.getBitmap());
                } else {
                    new ImageDownloader(this, posterData.image_url, new ImageDownloader.ImageCallback() {
                        @Override
                        public void onImageReady(Bitmap downloadedPicture) {
                            posterData.setBitmap(downloadedPicture);
                            photoEditorView.getSource().setImageBitmap(downloadedPicture);
                            fetchFrames(downloadedPicture);
                        }
                    });
                }
            }
        } else {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }

        // Five main tools in a five-column grid, so all fit on one row.
        mainTools = new ArrayList<>();
        mainTools.add(new ToolsAdapter.ToolModel("Text", R.drawable.ic_text, ToolType.TEXT));
        mainTools.add(new ToolsAdapter.ToolModel("Image", R.drawable.ic_image, ToolType.IMAGE));
        mainTools.add(new ToolsAdapter.ToolModel("Vector", R.drawable.ic_vector, ToolType.VECTOR));
        mainTools.add(new ToolsAdapter.ToolModel("Background", R.drawable.ic_background, ToolType.POSTER));
        mainTools.add(new ToolsAdapter.ToolModel("Filter", R.drawable.ic_filter, ToolType.FILTER));

        mainToolsAdapter = new ToolsAdapter(this, this, mainTools,
                ToolsAdapter.LayoutType.GRID, ToolsAdapter.ToolMode.MENU);
        GridLayoutManager constraintLayoutManager = new GridLayoutManager(this, 5);
        constraintToolsList.setLayoutManager(constraintLayoutManager);
        constraintToolsList.setAdapter(mainToolsAdapter);

        // The adapter and showTextTools share this list object, which starts empty until a layer
        // is selected.
        textTools = new ArrayList<>();
        textToolsAdapter = new ToolsAdapter(this, this, textTools, ToolsAdapter.LayoutType.LINEAR, ToolsAdapter.ToolMode.TEXT);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        textToolsList.setLayoutManager(linearLayoutManager);
        textToolsList.setAdapter(textToolsAdapter);

        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        filterList.setLayoutManager(filterLayoutManager);
        filterList.setAdapter(filterAdapter);

        // The button and the Save menu item follow the same path: show the interstitial, then
        // render and open the finish screen once the ad reports it is done. Each tap adds another
        // observer on the returned LiveData.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.showInterstitialAd(MainActivity.this)
                        .observe(MainActivity.this, adFinished -> onSaveResult(adFinished));
            }
        });


        // A successful capture is cropped to a fixed 1:1 square from photoUri. A cancelled capture
        // does nothing.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    CropImage.activity(photoUri)
                            .setFixAspectRatio(true)
                            .setAspectRatio(1, 1)
                            .start(activity, cropLauncher);
                }
            }
        });

        // The picked content URI goes through the same square crop as camera photos.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Intent pickedImage = result.getData();
                    CropImage.activity(pickedImage.getData())
                            .setFixAspectRatio(true)
                            .setAspectRatio(1, 1)
                            .start(activity, cropLauncher);
                }
            }
        });

        // The cropped file is decoded from the crop result URI, and currentTool decides where it
        // goes. A failed decode is only printed.
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {

                    CropImageView.CropResult res = CropImage.getActivityResult(result.getData());
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), res.getUri());
                        // CAMERA and GALLERY add a new layer. POSTER and BG_ types replace the
                        // background, clearing any gradient foreground and using CENTER_CROP.
                        // EDIT_ types fill the placeholder that is currently selected.
                        if (currentTool == ToolType.CAMERA || currentTool == ToolType.GALLERY) {
                            photoEditor.addImage(bitmap);
                        } else if (currentTool == ToolType.POSTER || currentTool == ToolType.BG_GALLERY || currentTool == ToolType.BG_CAMERA) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                photoEditorView.getSource().setForeground(null);
                            }
                            photoEditorView.getSource().setImageBitmap(bitmap);
                            photoEditorView.getSource().setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else if (currentTool == ToolType.EDIT_CAMERA || currentTool == ToolType.EDIT_GALLERY) {
                            for (ImageLayer openImage : imageViews) {
                                if (openImage.getRootView() == selectedView)
                                    openImage.setImageBitmap(bitmap);
                            }
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        // Both bars are set to 0 before their listeners are attached, so the initial value is not
        // applied to any layer. After that, every progress change, including ones not made by the
        // user, scales or rotates selectedView.
        scaleSeekBar.setValue(0);
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                photoEditor.scaleLayer(selectedView, scaleSeekBar.getValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        rotateSeekBar.setValue(0);
        rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                photoEditor.rotateLayer(selectedView, rotateSeekBar.getValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
    }

    /**
     * The cancel group starts hidden. The item at index 2 must exist and have an icon; mutate()
     * keeps the red tint off other uses of the same drawable.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_poster_menu, menu);
        optionsMenu = menu;
        optionsMenu.setGroupVisible(R.id.groupMenuCancel, false);
        Drawable deleteIcon = optionsMenu.getItem(2).getIcon();
        deleteIcon.mutate();
        deleteIcon.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save goes through the ad, Cancel clears both tool selections and closes the panels, and
        // Delete removes the selected layer.
        int id = item.getItemId();
        if (id == R.id.btnSave) {

            viewModel.showInterstitialAd(this)
                    .observe(this, adFinished -> onSaveResult(adFinished));

        } else if (id == R.id.btnCancel) {
            textToolsAdapter.clearSelection();
            mainToolsAdapter.clearSelection();
            hideAllPanels();
        } else if (id == R.id.btnDelete) {
            // Delete needs both the view and its kind, because the kind is passed along with the
            // view to photoEditor.removeLayer.
            if (selectedView != null && selectedType != null) {
                photoEditor.removeLayer(selectedView, selectedType);
                mainToolsAdapter.clearSelection();
                hideAllPanels();
            }
        }
        // The superclass still sees every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarts playback after the activity returns to the foreground, but only for video posters.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (posterData != null) {
            if (posterData.type != null && posterData.type.equalsIgnoreCase("video")) {
                if (videoView != null) {
                    videoView.start();
                }
            }
        }
    }

    /**
     * Presses on the move buttons start and stop the repeating move. Returning true keeps the rest
     * of the gesture on the button. Touches on any other view return false.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.btnMoveDown:
            case R.id.btnMoveLeft:
            case R.id.btnMoveRight:
            case R.id.btnMoveUp:
                // Written on every event, so the running repeat always moves in the direction of
                // the button in the current gesture.
                pressedViewId = view.getId();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        System.out.println(" pressed ");
                        // A repeat is already running, so no second loop is started. Only the
                        // first ACTION_DOWN schedules moveRunnable, 60 ms later.
                        if (touchHandler != null)
                            return true;
                        touchHandler = new Handler();
                        touchHandler.postDelayed(moveRunnable, 60);
                        return true;
                    // A cancelled press (the gesture taken away) ends the repeat as a release does.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        System.out.println(" released ");
                        if (touchHandler == null)
                            return true;
                        touchHandler.removeCallbacks(moveRunnable);
                        touchHandler = null;
                        return true;
                }
        }
        return false;
    }

    /**
     * Both gradient sliders report here. Either change refreshes all eight previews and reapplies
     * the background in the current gradientOrientation.
     */
    @Override
    public void onColorChanged(int position, int color) {
        updateGradientPreview();
        applyGradientBackground();
    }

    @Override
    public void onFilterSelected(Bitmap res) {
        // The filtered bitmap is added as a new layer; the source picture is left as it was.
        mainToolsAdapter.clearSelection();
        photoEditor.addImage(res);
    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode, Typeface typeface) {

    }

    /**
     * Called with the layer the user touched. Selecting a different layer near the bottom scrolls
     * the page fully down and locks scrolling until the panels close (hideAllPanels). Every
     * selection then resets the panels and opens the matching tool set.
     */
    @Override
    public void onViewSelected(View rootView, ViewType viewType) {
        if (selectedView == null || selectedView != rootView) {
            // The distance from the layer's bottom edge to widthPixels is divided by density and
            // compared with 150. For example, with 1080 px, y 700, height 200 and density 3, that
            // gives 180 / 3 = 60, which is within the limit, so the page scrolls and locks.
            float bottomMargin = displayMetrics.widthPixels - rootView.getY() - rootView.getHeight();
            if ((bottomMargin / density) <= 150) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                        scrollView.setEnabled(false);
                        scrollView.setScrollingEnabled(false);
                    }
                });
            }
        }
        // The selection is stored before hideAllPanels runs. hideAllPanels enables the scroll view
        // again at once, while the posted scroll lock above runs afterwards.
        selectedView = rootView;
        selectedType = viewType;
        hideAllPanels();
        // A frame placeholder opens the Camera and Gallery panel, whose EDIT_ results replace its
        // picture. Other layers open the text tool panel with the cancel group shown.
        if (isImageLayerSelected()) {
            animateToolsFrame(toolsFrame, true);
            gradientPickerLayout.setVisibility(View.GONE);
            imageToolsFrame.setVisibility(View.VISIBLE);
            loadToolMenu(ToolType.EDIT_IMAGE);
        } else {
            animateToolsFrame(toolsFrame, true);
            textToolsFrame.setVisibility(View.VISIBLE);
            optionsMenu.setGroupVisible(R.id.groupMenuCancel, true);
            textToolsList.setVisibility(View.GONE);
            if (viewType == ViewType.TEXT) {
                toolTitle.setText(getString(R.string.text));
            } else if (viewType == ViewType.IMAGE) {
                toolTitle.setText(getString(R.string.image));
            } else {
                // Kinds other than TEXT and IMAGE leave the tool list hidden and stop here,
                // without filling it.
                return;
            }
            textToolsList.setVisibility(View.VISIBLE);
            showTextTools();
        }
    }

    @Override
    public void onTouchSourceImage(MotionEvent motionEvent) {
        // A touch on the background drops the selection, clears both tool lists and closes every
        // panel.
        selectedView = null;
        textToolsAdapter.clearSelection();
        mainToolsAdapter.clearSelection();
        hideAllPanels();
    }
}
