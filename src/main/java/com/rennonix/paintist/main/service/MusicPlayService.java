/*
 * Plays background music in a bound service through one MediaPlayer that lives from onCreate until
 * onDestroy. On creation it looks up the last played track and hands its file to playMusic if the
 * user may play it and it is downloaded; otherwise it loads the built-in resource with that name
 * in a loop. playMusic resets the player, sets a file or raw resource, applies the saved play mode
 * and prepares it. In random mode configurePlayMode chains playRandom on completion, which draws
 * tracks until one can be played.
 */
package com.rennonix.paintist.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.rennonix.paintist.main.model.MusicItemInfo;

import app.core.MainPrefs;
import app.challenge.net.MusicManager;
import app.data.ValueHolderE;
import app.core2.Logger;
import app.billing.ProStatus;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放背景音乐的服务
 */
public class MusicPlayService extends Service {
    public static final Logger LOG = Logger.create(MusicPlayService.class);

    /**
     * Set to true only inside prepared listeners and never cleared here; MusicBinder checks it
     * before touching the player.
     */
    public boolean prepared;
    public MediaPlayer mediaPlayer = null;

    public static boolean isPrepared(MusicPlayService service) {
        return service.prepared;
    }

    public static MediaPlayer getMediaPlayer(MusicPlayService service) {
        return service.mediaPlayer;
    }

    /**
     * Returned by onBind; a client reaches the service through the service field or pauses
     * playback through pausePlayback.
     */
    public class MusicBinder extends Binder {
        public final MusicPlayService service = MusicPlayService.this;

        //暂停
        public void pausePlayback() {
            // Does nothing unless prepared is set and the track is playing, so a second call or a
            // call while paused has no effect.
            if (prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return new MusicBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();

        // 获取上次播放的音乐
        List<MusicItemInfo> musicItemInfos = MusicManager.getInstance().loadMusicList(MusicPlayService.this);
        MusicItemInfo lastPlayedInfo = null;

        // Matches each entry's id against the stored last-played id and skips null entries; if
        // nothing matches, nothing is loaded.
        for (MusicItemInfo musicItemInfo : musicItemInfos) {
            if (musicItemInfo != null && musicItemInfo.getId().equals(MainPrefs.getMusicLastPlayId(this))) {
                lastPlayedInfo = musicItemInfo;
                break;
            }
        }
        if (lastPlayedInfo != null) {
            // 非VIP音乐或者已开通VIP才能播放
            boolean shouldPlayInfo = !lastPlayedInfo.isVip() || (lastPlayedInfo.isVip() && ProStatus.getInstance(getApplicationContext()).isPro());
            // A downloaded file wins over the built-in copy; if the track is not allowed, is not
            // downloaded, or the file lookup returns null, control falls through to the raw
            // resource with the same name.
            if (shouldPlayInfo
                    && MusicManager.getInstance().isMusicDownloaded(this, lastPlayedInfo.getId(), lastPlayedInfo.getUrl())) {
                // 非VIP或者VIP音乐已经购买
                File musicFile = MusicManager.getInstance().getMusicFile(MusicPlayService.this, lastPlayedInfo.getId(), lastPlayedInfo.getUrl());
                if (musicFile != null) {
                    // Passes no raw resource name, so playMusic uses the file path only, and the
                    // return skips the built-in fallback.
                    playMusic(lastPlayedInfo.getId(), musicFile.getAbsolutePath(), null);
                    return;
                }
            }
            int rawResId = MusicManager.getInstance().getRawResId(lastPlayedInfo.getName());
            // getRawResId gives 0 for a name with no built-in resource, in which case nothing is
            // loaded.
            if (rawResId != 0) {
                // 播放内置音乐
                AssetFileDescriptor afd = getResources().openRawResourceFd(rawResId);
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mediaPlayer.setLooping(true);
                    mediaPlayer.prepare();
                    mediaPlayer.setOnPreparedListener(mp -> prepared = true);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        afd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        LOG.debug("MusicPlayService onCreate ==> ");
    }

    @Override
    public void onDestroy() {
        LOG.debug("MusicPlayService onDestroy ==> ");
        // Clearing the field after release makes every later playMusic call return false.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 播放音乐
     *
     * @param musicId   音乐id
     * @param musicFile 音乐文件 由于区分是否是后台下载的音乐 设置成可空类型
     * @param rawResIdName 内置音乐资源的名称
     * @return 音乐能否成功播放
     */
    public boolean playMusic(final String musicId, final String musicFile, final String rawResIdName) {
        if (mediaPlayer == null) {
            return false;
        }
        // 重置播放器
        mediaPlayer.stop();
        // stop followed by reset returns the player to its idle state, which setDataSource
        // requires even when a track was already loaded.
        mediaPlayer.reset();

        try {
            // A non-empty file path takes priority; the raw name is used only when musicFile is
            // null or empty, as playRandom does for built-in tracks.
            if (TextUtils.isEmpty(musicFile)) {
                if (TextUtils.isEmpty(rawResIdName)) {
                    return false;
                }
                // 内置音乐
                int rawResId = MusicManager.getInstance().getRawResId(rawResIdName);
                if (rawResId == 0) {
                    return false;
                }
                AssetFileDescriptor afd = getResources().openRawResourceFd(rawResId);
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // The finally block closes the descriptor even if setDataSource throws; the
                    // IOException still reaches the outer catch, and the method returns false.
                    afd.close();
                }
            } else {
                // 音乐文件路径
                mediaPlayer.setDataSource(musicFile);
            }

            Context context = getApplicationContext();
            // Defaults to 1, random play, when no mode has been saved.
            int playMode = MainPrefs.prefs.getInt(context, "music_play_mode", 1);

            if (!configurePlayMode(playMode)) {
                return false;
            }

            mediaPlayer.prepare();
            // The listener stores the id as last played; it starts playback and posts a
            // ValueHolderE carrying the id only when the color-fill music setting is on.
            mediaPlayer.setOnPreparedListener(mp -> {
                prepared = true;
                MainPrefs.prefs.putString(MusicPlayService.this, "music_last_play_id", musicId);

                if (MainPrefs.isColorFillMusicState(MusicPlayService.this)) {
                    mp.start();

                    ValueHolderE playEvent = new ValueHolderE();
                    playEvent.value = musicId;
                    EventBus.getDefault().post(playEvent);
                }
            });
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mode 0 loops the current track. Mode 1 also loops when the list has one track and otherwise
     * chains playRandom on completion. Any other mode leaves looping and the completion listener
     * as they are and still returns true; only an empty list in mode 1 returns false.
     */
    public boolean configurePlayMode(int playMode) {
        switch (playMode) {
            case 0:
                // 单曲循环
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnCompletionListener(null);
                break;
            case 1:
                // 随机播放
                List<MusicItemInfo> musicItemInfos = MusicManager.getInstance().loadMusicList(getApplicationContext());
                if (musicItemInfos.size() == 0) {
                    return false;
                }
                if (musicItemInfos.size() == 1) {
                    // 只包含一首歌曲 单曲循环
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setOnCompletionListener(null);
                } else {
                    mediaPlayer.setLooping(false);
                    // The list is loaded once here and captured, so the completion listener draws
                    // from it until the next playMusic call builds a new one.
                    mediaPlayer.setOnCompletionListener(mp -> playRandom(musicItemInfos));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 随机一首音乐自动播放 若当前随机的音乐没有下载 则重新选取一首
     */
    public final void playRandom(List<MusicItemInfo> musicItemInfos) {
        if (!hasPlayable(musicItemInfos, null)) {
            return;
        }
        int index = ThreadLocalRandom.current().nextInt(musicItemInfos.size());

        MusicItemInfo musicItemInfo = musicItemInfos.get(index);
        if (musicItemInfo == null || TextUtils.isEmpty(musicItemInfo.getId())) {
            playRandom(musicItemInfos);
            return;
        }
        // 如果随机到上次播放的音乐并且可选大于1首时继续随机一首
        if (musicItemInfo.getId().equals(MainPrefs.getMusicLastPlayId(MusicPlayService.this))) {
            // 上次播放音乐
            int downloaded = MusicManager.getInstance().countDownloaded(MusicPlayService.this, musicItemInfos);
            if (downloaded > 1 && hasPlayable(musicItemInfos, musicItemInfo.getId())) {
                // 自身大于一首可选
                playRandom(musicItemInfos);
                return;
            }
        }

        // 播放音乐
        if (MusicManager.getInstance().isBuiltInMusic(musicItemInfo.getName())) {
            // 播放内置音乐
            playMusic(musicItemInfo.getId(), null, musicItemInfo.getName());
        } else {
            boolean shouldPlayInfo = !musicItemInfo.isVip() || (musicItemInfo.isVip() && ProStatus.getInstance(getApplicationContext()).isPro());
            if (shouldPlayInfo && MusicManager.getInstance().isMusicDownloaded(getApplicationContext(), musicItemInfo.getId(), musicItemInfo.getUrl())) {
                // 非VIP或者VIP音乐已经购买 播放已经下载的音乐
                File musicFile = MusicManager.getInstance().getMusicFile(getApplicationContext(), musicItemInfo.getId(), musicItemInfo.getUrl());
                if (musicFile == null) {
                    // 若文件不存在 重新随机
                    playRandom(musicItemInfos);
                    return;
                }
                playMusic(musicItemInfo.getId(), musicFile.getAbsolutePath(), musicItemInfo.getName());
            } else {
                // 无权播放的VIP音乐或者未下载 重新随机
                playRandom(musicItemInfos);
            }
        }
    }

    /**
     * Applies the same tests as playRandom: a built-in name qualifies at once, and any other track
     * must be allowed, downloaded and backed by a file. A null excludeId excludes nothing, because
     * equals(null) is false.
     */
    private boolean hasPlayable(List<MusicItemInfo> infos, String excludeId) {
        for (MusicItemInfo info : infos) {
            if (info == null || TextUtils.isEmpty(info.getId()) || info.getId().equals(excludeId)) {
                continue;
            }
            if (MusicManager.getInstance().isBuiltInMusic(info.getName())) {
                return true;
            }
            boolean allowed = !info.isVip() || ProStatus.getInstance(getApplicationContext()).isPro();
            if (allowed && MusicManager.getInstance().isMusicDownloaded(getApplicationContext(), info.getId(), info.getUrl())
                    && MusicManager.getInstance().getMusicFile(getApplicationContext(), info.getId(), info.getUrl()) != null) {
                return true;
            }
        }
        return false;
    }

}
