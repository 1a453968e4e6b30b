/*
 * Drives a popup of five quality labels (UHD, HD, SD, LD, AUTO) inside a supplied view.
 * syncBitrateData asks the player view helper for the supported bitrate keys, shows only the
 * matching labels, picks one to highlight and reports its text to the listener. A click goes
 * through onBitrateSelected, which recolours the labels, passes the localised text to the listener
 * and sets the bitrate on the helper, then stores the key under "mSelectedBitrate" in the
 * "OTT_IPTV" preferences so a later sync can restore it. The same string keys link the view ids,
 * the helper's list, the stored preference and qualityStrMap.
 */
package com.huawei.odin.plugable.player.view.core.base.subview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.odin.plugable.player.R;
import com.huawei.odin.plugable.player.config.PlayerConfig;
import com.huawei.odin.plugable.player.view.core.base.helper.IPlayerViewHelper;
import com.huawei.videocloud.framework.utils.system.EnvironmentEx;
import com.elrotec.framework.plugable.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import skin.support.content.res.SkinCompatResources;

/**
 * The popup list window of quality
 * 
 */
public class QualityView implements View.OnClickListener {

    private static final String TAG = "QualityView";

    private IPlayerViewHelper playerViewHelper;

    private View view;

    private TextView qualityUHD;

    private TextView qualityHD;

    private TextView qualitySD;

    private TextView qualityLD;

    private TextView qualityAuto;

    private IQualityViewListener qualityViewListener;

    /**
     * Fetched again in both syncBitrateData and putSharedPreferences before each use, so nothing
     * relies on it having been set earlier.
     */
    private SharedPreferences mBitratePreferences;
    
    /**
     * key is bitrate, value is char sequence.
     */
    private Map<String, CharSequence> qualityStrMap = new HashMap<String, CharSequence>();

    /**
     * The listener of bitrate item selected.
     * 
     */
    public interface IQualityViewListener {
        /**
         * The selected bitrate is value.
         * 
         * @param value The text of the selected bitrate
         */
        void onBitrateSelected(CharSequence value);

        /**
         * Get supported bitrate list.
         * 
         * @param flag The supported bitrate status
         */
        void onGetSupportBitrateList(boolean flag);
    }

    /**
     * Constructs a <code>QualityView</code> object.
     * 
     * @param view The view of quality
     * @param playerViewHelper The player view helper
     * @param qualityViewListener quality selected listener
     */
    public QualityView(View view, IPlayerViewHelper playerViewHelper, IQualityViewListener qualityViewListener) {
        this.playerViewHelper = playerViewHelper;
        this.qualityViewListener = qualityViewListener;

        // initData reads the application context from PlayerConfig, so that context must already
        // be set when a QualityView is built.
        initData();
        initView(view);
    }

    /**
     * Initializes the data.
     * <p/>
     * Sets quality char sequence value.
     */
    private void initData() {
        Context context = PlayerConfig.getInstance().getAppContext();

        // These keys must match the strings in the helper's supported list and in the stored
        // preference; a key absent from this map makes getBitrateText return null.
        qualityStrMap.put("UHD", context.getResources().getText(R.string.m_detail_shd_sx));
        qualityStrMap.put("HD", context.getResources().getText(R.string.m_detail_hd_sx));
        qualityStrMap.put("SD", context.getResources().getText(R.string.m_detail_sd_sx));
        qualityStrMap.put("LD", context.getResources().getText(R.string.m_detail_ld_sx));
        qualityStrMap.put("AUTO", context.getResources().getText(R.string.m_player_auto));
    }

    /**
     * Initializes the view.
     * <p/>
     * Sets click listener and search TextView by id.
     * 
     * @param view The view of quality
     */
    private void initView(View view) {
        this.view = view;

        // The supplied view must contain all five ids; findViewById returns null for a missing
        // one, and the setOnClickListener calls below would then throw.
        qualityUHD = (TextView) view.findViewById(R.id.UHD);
        qualityHD = (TextView) view.findViewById(R.id.HD);
        qualitySD = (TextView) view.findViewById(R.id.SD);
        qualityLD = (TextView) view.findViewById(R.id.LD);
        qualityAuto = (TextView) view.findViewById(R.id.Auto);

        qualityUHD.setOnClickListener(this);
        qualityHD.setOnClickListener(this);
        qualitySD.setOnClickListener(this);
        qualityLD.setOnClickListener(this);
        qualityAuto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case applies the choice first and then persists the key; clicks on any other view
        // are ignored.
        switch (v.getId()) {
        case R.id.UHD:
            onBitrateSelected("UHD");
            // The stored key is what syncBitrateData tries first, so this choice survives a new
            // list as long as the new list still contains it.
            putSharedPreferences("UHD");
            break;
        case R.id.HD:
            onBitrateSelected("HD");
            putSharedPreferences("HD");
            break;
        case R.id.SD:
            onBitrateSelected("SD");
            putSharedPreferences("SD");
            break;
        case R.id.LD:
            onBitrateSelected("LD");
            putSharedPreferences("LD");
            break;
        case R.id.Auto:
            onBitrateSelected("AUTO");
            putSharedPreferences("AUTO");
            break;
        default:
            break;
        }

    }

    /**
     * Shows the contain view of quality.
     */
    public void show() {
        // Acts as a toggle: calling show while the popup is visible hides it instead.
        if (isShowing()) {
            hide();
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set data to quality.
     */
    public void syncBitrateData() {
        // Everything is hidden first, so a null or empty list leaves no label visible and a new
        // list never keeps labels left over from an earlier one.
        qualityUHD.setVisibility(View.GONE);
        qualityHD.setVisibility(View.GONE);
        qualitySD.setVisibility(View.GONE);
        qualityLD.setVisibility(View.GONE);
        qualityAuto.setVisibility(View.GONE);

        List<String> supportBitrateList = playerViewHelper.getSupportBitrateList();

        // With no list, the listener only receives false; no label is highlighted and no bitrate
        // text is reported.
        if (supportBitrateList == null || supportBitrateList.isEmpty()) {
            Logger.i(TAG, "syncBitrateData, no support bitrate list.");
            if (qualityViewListener != null) {
                qualityViewListener.onGetSupportBitrateList(false);
            }

            return;
        }

        if (qualityViewListener != null) {
            qualityViewListener.onGetSupportBitrateList(true);
        }

        Logger.i(TAG, "syncBitrateData, supportBitrateList：" + supportBitrateList);

        // Only these five exact keys get a visible label; other entries in the list stay hidden,
        // though the fallback below can still pick one.
        boolean isSupportUHD = supportBitrateList.contains("UHD");
        boolean isSupportHD = supportBitrateList.contains("HD");
        boolean isSupportSD = supportBitrateList.contains("SD");
        boolean isSupportLD = supportBitrateList.contains("LD");
        boolean isSupportAuto = supportBitrateList.contains("AUTO");

        qualityUHD.setVisibility(isSupportUHD ? View.VISIBLE : View.GONE);
        qualityHD.setVisibility(isSupportHD ? View.VISIBLE : View.GONE);
        qualitySD.setVisibility(isSupportSD ? View.VISIBLE : View.GONE);
        qualityLD.setVisibility(isSupportLD ? View.VISIBLE : View.GONE);
        qualityAuto.setVisibility(isSupportAuto ? View.VISIBLE : View.GONE);
        
        mBitratePreferences = EnvironmentEx.getApplicationContext().getSharedPreferences("OTT_IPTV",
                Context.MODE_PRIVATE);
        String selectedBitrateName = mBitratePreferences.getString("mSelectedBitrate", null);
        String selectedBitrate = "";
        
        // Selection order is the stored key if it is still supported, else SD if supported, else
        // the first list entry. Example: stored "UHD" with list ["LD","SD"] gives "SD"; with
        // ["HD","LD"] it gives "HD".
        if(!TextUtils.isEmpty(selectedBitrateName) && supportBitrateList.contains(selectedBitrateName)){
            selectedBitrate = selectedBitrateName;
        }else if(isSupportSD){
            selectedBitrate = "SD";
        }else{
            // If this first entry is not one of the five keys, showSelectedBitrate changes no
            // colours and getBitrateText yields null for the listener.
            selectedBitrate = supportBitrateList.get(0);
        }
        // Unlike a click, syncing only recolours the labels and notifies the listener; it neither
        // calls setBitrate on the helper nor writes the preference.
        showSelectedBitrate(selectedBitrate);

        if (qualityViewListener != null) {
            qualityViewListener.onBitrateSelected(getBitrateText(selectedBitrate));
        }
    }
    
    /**
     * Save bitrate data to sharedPreferences .
     */
    private void putSharedPreferences(String selectedBitrate) {
        mBitratePreferences = EnvironmentEx.getApplicationContext().getSharedPreferences("OTT_IPTV",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mBitratePreferences.edit();
        editor.putString("mSelectedBitrate", selectedBitrate);
        // apply writes to disk in the background, but the in-memory value is visible to the next
        // getString at once.
        editor.apply();
    }

    /**
     * Hides the contain view of quality.
     */
    public void hide() {
        view.setVisibility(View.GONE);
    }

    /**
     * Get the visible status of quality view.
     * 
     * @return if visible, return true, otherwise, return false
     */
    private boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Show the selected of bitrate.
     * 
     * @param selectedBitrate The bitrate of selected
     */
    private void showSelectedBitrate(String selectedBitrate) {
        // Colours are resolved through the skin library, so they follow whichever skin is active.
        Context context = PlayerConfig.getInstance().getAppContext();

        int checkedTextColor = SkinCompatResources.getColor(context, R.color.pop_checked);
        int uncheckedTextColor = SkinCompatResources.getColor(context, R.color.pop_unchecked);

        // Exactly one label gets the checked colour; a key outside the five leaves every label's
        // colour as it was.
        if ("UHD".equals(selectedBitrate)) {
            qualityUHD.setTextColor(checkedTextColor);
            qualityHD.setTextColor(uncheckedTextColor);
            qualitySD.setTextColor(uncheckedTextColor);
            qualityLD.setTextColor(uncheckedTextColor);
            qualityAuto.setTextColor(uncheckedTextColor);
        } else if ("HD".equals(selectedBitrate)) {
            qualityUHD.setTextColor(uncheckedTextColor);
            qualityHD.setTextColor(checkedTextColor);
            qualitySD.setTextColor(uncheckedTextColor);
            qualityLD.setTextColor(uncheckedTextColor);
            qualityAuto.setTextColor(uncheckedTextColor);
        } else if ("SD".equals(selectedBitrate)) {
            qualityUHD.setTextColor(uncheckedTextColor);
            qualityHD.setTextColor(uncheckedTextColor);
            qualitySD.setTextColor(checkedTextColor);
            qualityLD.setTextColor(uncheckedTextColor);
            qualityAuto.setTextColor(uncheckedTextColor);
        } else if ("LD".equals(selectedBitrate)) {
            qualityUHD.setTextColor(uncheckedTextColor);
            qualityHD.setTextColor(uncheckedTextColor);
            qualitySD.setTextColor(uncheckedTextColor);
            qualityLD.setTextColor(checkedTextColor);
            qualityAuto.setTextColor(uncheckedTextColor);
        } else if ("AUTO".equals(selectedBitrate)) {
            qualityUHD.setTextColor(uncheckedTextColor);
            qualityHD.setTextColor(uncheckedTextColor);
            qualitySD.setTextColor(uncheckedTextColor);
            qualityLD.setTextColor(uncheckedTextColor);
            qualityAuto.setTextColor(checkedTextColor);
        }
    }

    /**
     * The method of bitrate item selected.
     * 
     * @param bitrate The bitrate of selected
     */
    private void onBitrateSelected(String bitrate) {
        // Recolours first, then gives the listener the localised text, then asks the helper to
        // switch playback to this key.
        showSelectedBitrate(bitrate);

        if (qualityViewListener != null) {
            qualityViewListener.onBitrateSelected(getBitrateText(bitrate));
        }

        playerViewHelper.setBitrate(bitrate);
    }

    /**
     * get bitrate data.
     * 
     * @param bitrate The bitrate of selected
     */
    private CharSequence getBitrateText(String bitrate) {
        // A null key gives empty text, while an unknown key gets null from the map.
        return null == bitrate ? "" : qualityStrMap.get(bitrate);
    }
}
