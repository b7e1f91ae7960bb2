/*
 * Holds one player's settings in two layers: public fields with defaults that the host's arguments
 * overwrite, and a RemoteConfig stored by populateWithRemoteConfig. Each remote getter checks for
 * a missing config and returns a fixed fallback (empty string, empty list, null, 0, 3 or
 * unbounded), so it can be read before the config arrives. populateWithRemoteConfig also pushes
 * the CDN domain and the EPG id into the mustache resolver. setConfigurationComplete only raises a
 * flag that isConfigurationComplete reports.
 */
package ru.welsavia.channelone.tv1player.player;

import android.graphics.Color;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.ad.AdsPriority;
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig;
import ru.welsavia.channelone.tv1player.api.entries.Tracking;
import ru.valvoro.ctc_android_adsdk.nsk.AdType;
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver;

/**
 * Settings of one player: first those the host gives through the fragment's arguments
 * (ConfigurationMapper), then those of the remote config (populateWithRemoteConfig).
 */
public class PlayerConfiguration {

    // From the fragment's arguments.
    public int resLiveStreamControls = R.layout.layout_live_stream_controls;
    public boolean closeActivityWhenNegative = true;
    @Nullable
    public String clientSelectedTimezone;
    public int backgroundColor = Color.BLACK;
    @Nullable
    public String customCdnDomain;
    public boolean logoVisible = true;
    public boolean progressBarVisible = true;
    public boolean playAfterInit = true;
    public boolean playingInBackground;
    public int initialBitrate = Integer.MAX_VALUE;
    public boolean programTitleVisible = true;
    @Nullable
    public String googleAdId;
    private boolean isTv;
    private boolean isEnabledRequestFocus = true;

    // From the remote config.
    @Nullable
    private RemoteConfig remoteConfig;
    /**
     * Set only by setConfigurationComplete and never cleared, so once true it stays true for this
     * object.
     */
    private boolean configurationComplete;

    /**
     * A setter despite its name; isTvPlayer reads the value back.
     */
    public void isTv(boolean isTv) {
        this.isTv = isTv;
    }

    public boolean isTvPlayer() {
        return isTv;
    }

    public void setIsEnabledRequestFocus(boolean isEnabledRequestFocus) {
        this.isEnabledRequestFocus = isEnabledRequestFocus;
    }

    public boolean isEnabledRequestFocus() {
        return isEnabledRequestFocus;
    }

    public boolean isCloseActivityWhenNegative() {
        return closeActivityWhenNegative;
    }

    public void populateWithRemoteConfig(RemoteConfig remoteConfig, ApiMustacheResolver apiMustacheResolver) {
        this.remoteConfig = remoteConfig;
        // The CDN domain override goes to the resolver only when the host set one; otherwise the
        // resolver keeps whatever domain it already had.
        if (customCdnDomain != null) apiMustacheResolver.setCustomCdnDomain(customCdnDomain);
        // Must follow the assignment above, because getEpgId reads the new config and so hands the
        // resolver its master EPG id.
        apiMustacheResolver.setEpgId(getEpgId());
    }

    public void setConfigurationComplete() {
        configurationComplete = true;
    }

    public boolean isConfigurationComplete() {
        return configurationComplete;
    }

    @Nullable
    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    @Nullable
    public Tracking getTracking() {
        return remoteConfig == null ? null : remoteConfig.getTracking();
    }

    public String getEpgId() {
        return remoteConfig == null ? "" : remoteConfig.getMasterEpgId();
    }

    public String getAdfoxGetIdUrl() {
        // A null config and a null URL both give "".
        return remoteConfig == null || remoteConfig.getAdfoxGetIdUrl() == null ? "" : remoteConfig.getAdfoxGetIdUrl();
    }

    @Nullable
    public Integer getErrorIfNoFirstPlayOrAdAfterMsec() {
        return remoteConfig == null ? null : remoteConfig.getErrorIfNoFirstPlayOrAdAfterMsec();
    }

    public int getPlayerConnectTimeoutMs() {
        // Gives 0 when either the config or its video player section is missing.
        return remoteConfig == null || remoteConfig.getVideoPlayerConfiguration() == null ? 0
                : remoteConfig.getVideoPlayerConfiguration().getPlayerConnectTimeoutMs();
    }

    public int getPlayerReadTimeoutMs() {
        return remoteConfig == null || remoteConfig.getVideoPlayerConfiguration() == null ? 0
                : remoteConfig.getVideoPlayerConfiguration().getPlayerReadTimeoutMs();
    }

    public int getPreloadMidrollIntervalSec() {
        // Three seconds until the remote config is set.
        return remoteConfig == null ? 3 : remoteConfig.getPreloadMidrollIntervalSec();
    }

    @Nullable
    public Integer getVastWrapperLimit() {
        return remoteConfig == null ? null : remoteConfig.getVastWrapperLimit();
    }

    public String getChannelSlug() {
        return remoteConfig == null ? "" : remoteConfig.getChannelSlug();
    }

    public String getValvoroSlug() {
        return remoteConfig == null ? "" : remoteConfig.getValvoroSlug();
    }

    /** Longest a creative may play, ms; unbounded when the config sets no limit. */
    public long getMaxAdLengthMsec() {
        // Seconds become ms, so 30 gives 30000; multiplying by a long literal keeps large values
        // from overflowing int.
        return remoteConfig == null || remoteConfig.getMaxAdLengthSec() == null ? Long.MAX_VALUE
                : remoteConfig.getMaxAdLengthSec() * 1000L;
    }

    @Nullable
    public Integer getMaxPrerollLengthSec() {
        return remoteConfig == null ? null : remoteConfig.getMaxPrerollLengthSec();
    }

    public int getAdPrerollsTimeoutSec() {
        return remoteConfig == null ? 0 : remoteConfig.getAdPrerollsTimeoutSec();
    }

    public AdsPriority getAdsPriority() {
        // Without a config the priority is resolved from an empty string, so AdsPriority's own
        // handling of "" decides it.
        return AdsPriority.Companion.getAdsPriority(remoteConfig == null ? "" : remoteConfig.getAdsPriority());
    }

    @Nullable
    public String getApiV2Url() {
        return remoteConfig == null ? null : remoteConfig.getApiV2Url();
    }

    @Nullable
    public String getApiUrl() {
        return remoteConfig == null ? null : remoteConfig.getApiUrl();
    }

    public List<String> getApiUrls() {
        // A config without URL lists gives an immutable empty list, not null.
        return remoteConfig == null || remoteConfig.getApiUrls() == null ? Collections.emptyList() : remoteConfig.getApiUrls();
    }

    @Nullable
    public String getHlsSessionUrl() {
        return remoteConfig == null ? null : remoteConfig.getHlsSessionUrl();
    }

    public List<String> getHlsSessionUrls() {
        return remoteConfig == null || remoteConfig.getHlsSessionUrls() == null ? Collections.emptyList()
                : remoteConfig.getHlsSessionUrls();
    }

    public String getEpgUrl() {
        return remoteConfig == null ? "" : remoteConfig.getEpgUrl();
    }

    @Nullable
    public String getAdInjectionScheduleUrl() {
        // Gives null, not "", when there is no config, unlike getEpgUrl and getRestrictionsApiUrl.
        return remoteConfig == null ? null : remoteConfig.getAdInjectionScheduleUrl();
    }

    public String getRestrictionsApiUrl() {
        return remoteConfig == null ? "" : remoteConfig.getRestrictionsApiUrl();
    }

    public List<AdType> getAdSkipButtonDisabledPositions() {
        // Empty when there is no config; otherwise the config's own list is returned as is.
        return remoteConfig == null ? Collections.emptyList() : remoteConfig.getAdSkipButtonDisabledPositions();
    }
}
