package ru.welsavia.channelone.tv1player.player;

import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * Collects fragment arguments in one Bundle; setters only add or overwrite keys, so calling a
 * setter twice keeps the last value.
 */
public class PlayerLiveFragmentBuilder {
    protected Bundle bundle = new Bundle();

    /**
     * Создает новый {@link Bundle}
     */
    public void newBuilder() {
        // Drops every argument set so far; a fragment already built from the old bundle keeps its
        // own reference to it.
        this.bundle = new Bundle();
    }

    /**
     * Закрытие родительской активити при нажатии на клавишу exit
     */
    public void setCloseFragmentWhenExitPressed(boolean isCloseActivity) {
        bundle.putBoolean("arg_close_activity_when_negative", isCloseActivity);
    }

    /**
     * Флаг TV-плеера
     *
     * @param isTv true - плеер для TV
     */
    public void setIsTvPlayer(boolean isTv) {
        bundle.putBoolean("arg_is_tv", isTv);
    }

    /**
     * Цвет фона плеера
     *
     * @param color - цвет фона
     */
    public void setBackgroundColor(@ColorInt int color) {
        bundle.putInt("arg_background_color", color);
    }

    /**
     * Передача cdn домена в фрагмент
     *
     * @param cdnDomain domain
     */
    public void setCdnDomain(String cdnDomain) {
        bundle.putString("cdn_domain", cdnDomain);
    }

    /**
     * Видимость логотипа в плеере
     *
     * @param is true or false
     */
    public void isValvoroLogoVisible(boolean is) {
        bundle.putBoolean("is_logo_visible", is);
    }

    /**
     * Видимость progress bar
     *
     * @param is true or false
     */
    public void isProgressBarVisible(boolean is) {
        bundle.putBoolean("is_progress_bar_visible", is);
    }

    /**
     * Фоновое воспроизведение
     *
     * @param is - if true - продолжать слушать видео в фоне
     */
    public void isPlayingInBackground(boolean is) {
        bundle.putBoolean("is_playing_in_background", is);
    }


    /**
     * Видимость заголовка текущей передачи в плеере
     *
     * @param is true or false
     */
    public void isProgramTitleVisible(boolean is) {
        bundle.putBoolean("is_program_title_visible", is);
    }

    /**
     * @return ValvoroTVPlayerFragment fragment, настроенный согласно бандлу
     */
    public ValvoroTVPlayerFragment getResult() {
        // Each call passes the current bundle, so later setter calls change what the next call
        // receives.
        return ValvoroTVPlayerFragment.createNewInstance(bundle);
    }

    /**
     * Stores the argument under the remote-config URL key even though the parameter is named as a
     * file name; the fragment reads whatever string is given here.
     */
    public void buildWithRemoteConfig(String remoteConfigFileName) {
        bundle.putString("arg_remote_config_url", remoteConfigFileName);
    }

    /**
     * @param layoutId custom layout id for controlls
     */
    public void addCustomControlsResource(Integer layoutId) {
        if (bundle != null) {
            // The boxed argument is unboxed here, so a null layoutId throws a
            // NullPointerException.
            bundle.putInt("arg_res_live_stream_controls", layoutId);
        }
    }

    /**
     * @param timezone - таймзона для определения времени показа
     */
    public void setTimezone(String timezone) {
        if (bundle != null) {
            bundle.putString("arg_timezone", timezone);
        }
    }

    /**
     * @param playAfterInit - если true - то плеер будет воспроизводить контент сразу после загрузки
     */
    public void playAfterInit(boolean playAfterInit) {
        if (bundle != null) {
            bundle.putBoolean("is_play_after_init", playAfterInit);
        }
    }

    /**
     * @param allowedBitrate начальный битрейт
     */
    public void setInitialBitrate(int allowedBitrate) {
        if (bundle != null) {
            bundle.putInt("initial_bitrate", allowedBitrate);
        }
    }

    /**
     * Установка параметра "рендеринг Ads SDK"
     */
    public void isSoftwareAdRender(Boolean isAdSdkSoftwareAdRender) {
        if (bundle != null) {
            // Unboxed on the way in; a null Boolean throws instead of storing false.
            bundle.putBoolean("is_software_ad_render", isAdSdkSoftwareAdRender);
        }
    }

    /**
     * Установка параметра "тоннелирование декодирования медиа"
     */
    public void setIsTunnelingEnabled(Boolean isTunnelingEnabled) {
        if (bundle != null) {
            bundle.putBoolean("is_tunneling_enabled", isTunnelingEnabled);
        }
    }

    /**
     * Установка токена доступа
     */
    public void setVlight(String vlight) {
        if (bundle != null) {
            bundle.putString("access_token", vlight);
        }
    }

    /**
     * Установка GAID
     */
    public void setGaid(@Nullable String gaid) {
        if (bundle != null) {
            // A null gaid is stored as an explicit null mapping under the key.
            bundle.putString("google_ad_id", gaid);
        }
    }

    /**
     * Разрешает плееру забирать фокус
     */
    public void setIsEnabledRequestFocus(Boolean isEnabledRequestFocus) {
        if (bundle != null) {
            bundle.putBoolean("is_enabled_request_focus", isEnabledRequestFocus);
        }
    }
}
