/*
 * Runs a three-slot ad loading and showing scheme on the main thread, where slot i always loads
 * from aggregator i of the config. Loading starts at slot 0, and each later slot normally takes
 * the previous slot's floor as its reference and picks the first unit priced above it. show()
 * picks the highest ready slot from 2 down to 0, sets the shared showing, currentSlot and
 * earlyShow state, and arms a fallback timeout. Every slot callback first drops calls from
 * replaced slots, then forwards the event to the listeners. Most callbacks end in reconcile(),
 * which reads all three slot states and starts at most one load or a full reset.
 */
package com.doodlemobile.helper.layer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.mab.AdFormat;
import com.doodlemobile.helper.AdEventListener;
import com.doodlemobile.helper.ExtraAdEventListener;
import v5.AggregatorConfig;
import v5.AggregatorUnit;

import java.util.List;

/**
 * Load-time layering (重布局) strategy.
 *
 * <p>Three aggregators ({@code Ad0 / Ad1 / Ad2}) back three
 * {@link LayerSlot}s (s0, s1, s2); slot i always loads from aggregator i.</p>
 *
 * <h3>Show Principle</h3>
 *
 * <p>Always show the highest-priority available slot: s2 > s1 > s0.</p>
 *
 * <p>
 * New load always starts from {@code s0}.
 * </p>
 */
public class AdLayerManager {

    private static final String TAG = "DDLAYER";

    // ==================== Callback ====================

    /**
     * Layer-specific callbacks, supplementing
     * {@link com.doodlemobile.helper.AdEventListener}.
     *
     * <p>
     * Every callback's first parameter is {@code layerId} (identifies which layer
     * fired).
     * </p>
     */
    public interface LayerListener {
        /**
         * 广告 load 成功。
         */
        void onAdLoadSuccess(String layerId, String aggregator, String placement, String adUnitId,
                double actualRevenue, double eCpm);

        /**
         * 广告 load 失败。
         */
        void onAdLoadFailed(String layerId, String aggregator, String placement, String adUnitId,
                double targetFloor, int errorCode);

        /**
         * 广告展示时触发。
         *
         * @param isEarly show 时判断:当且仅当更高序号的 slot 中存在可播 slot 时为 true
         */
        void onAdShowSuccess(String layerId, String aggregator, String placement, String adUnitId,
                double ecpm, double refFloor, boolean isEarly);

        /**
         * 广告播放失败。
         *
         * @param isEarly show 时记录的 isEarly
         */
        void onAdShowFailed(String layerId, String aggregator, String placement, String adUnitId,
                int errorCode, boolean isEarly);

        /**
         * 广告关闭(激励广告为 close/skip)。
         *
         * @param isEarly show 时记录的 isEarly
         */
        void onAdClose(String layerId, String aggregator, String placement, String adUnitId,
                boolean isComplete, double eCPM, double refFloor, boolean isEarly);

        /**
         * 广告扣费上报。
         *
         * @param eCPM    revenue * 1000
         * @param isEarly show 时记录的 isEarly
         */
        void onAdPaid(String layerId, String aggregator, String placement, String adUnitId,
                double eCPM, double refFloor, boolean isEarly);
    }

    // ==================== Factory ====================

    public final AdFormat format;
    public final LayerConfig config;
    public final LayerAdFactory defaultFactory;
    /**
     * May be null; every forward to it is guarded by a null check, and createFactory then passes a
     * null Activity to the mock factory.
     */
    public final AdEventListener callback;
    /**
     * May be null; only revenue and "showed" events are forwarded here, never load, close or
     * failure events.
     */
    public final ExtraAdEventListener extraCallback;
    /**
     * Bound to the main looper, so the show timeout, the delayed reload from resetAll and the
     * deferred reconcile from loadSlot all run on the main thread.
     */
    public final Handler handler;
    public final String layerId;

    // ==================== State ====================

    /** index 0=s0, 1=s1, 2=s2. */
    public final LayerSlot[] slots = new LayerSlot[3];

    /**
     * Set by show() and cleared only by onSlotShowFailed, onSlotHidden, reloadAll and destroy;
     * while true, both show() and reconcile() return at once.
     */
    public boolean showing = false;

    /**
     * 上一次 show 调用时计算出的 isEarly 快照,传给 listener 的展示 / 关闭 / 扣费回调。
     */
    public boolean earlyShow = false;
    /**
     * The timeout task compares against this by identity, so a timeout armed for an earlier show
     * does nothing once another slot is showing.
     */
    public LayerSlot currentSlot;
    public LayerListener listener;
    /**
     * Holds the single pending show timeout, or null; cancelTimeout removes it from the handler
     * and clears it.
     */
    public Runnable timeoutTask;

    // ==================== Constructor ====================

    /**
     * @param format           广告格式
     * @param config           layer config, must contain at least 3
     *                         aggregators (AD0/AD1/AD2)
     * @param defaultFactory   default factory; MOCK uses MockLayerAdFactory
     * @param internalCallback internal callback
     * @param extraCallback    extra callback (may be null)
     * @throws IllegalArgumentException if config has fewer than 3 aggregators
     */
    public AdLayerManager(AdFormat format, LayerConfig config,
            LayerAdFactory defaultFactory, AdEventListener internalCallback,
            ExtraAdEventListener extraCallback) {
        // The check runs before any field is set, so a short config fails fast. loadSlot later
        // reads aggregators 0 to 2 by index without a bounds check of its own.
        if (config.getAggregators().size() < 3) {
            throw new IllegalArgumentException(
                    "LayerConfig requires at least 3 aggregators (Ad0/Ad1/Ad2)");
        }
        this.format = format;
        this.config = config;
        // null-safe:layerId 为 null 时用空串兜底
        this.layerId = (config.getLayerId() != null) ? config.getLayerId() : "";
        this.defaultFactory = defaultFactory;
        this.callback = internalCallback;
        this.extraCallback = extraCallback;
        this.handler = new Handler(Looper.getMainLooper());

        for (int i = 0; i < 3; i++) {
            // Each slot knows its own index, which isCurrentSlot uses, and whether the format is
            // rewarded.
            slots[i] = new LayerSlot(i, this, format == AdFormat.Rewarded);
        }

        Log.d(TAG, "layerId=" + layerId + " created");
    }

    // ==================== Public API ====================

    /**
     * 当前是否可立即 show。
     *
     * <p>
     * 正在 show 时返回 false;否则至少一个 slot ready 时返回 true。纯查状态,无副作用。
     *
     * @return true 可直接 show
     */
    public boolean canShow() {
        // Checks only isReady(), while show() also requires slot.canShow(), so true here does not
        // guarantee that show() will pick a slot.
        if (showing) return false;
        for (LayerSlot slot : slots) {
            if (slot.isReady()) return true;
        }
        return false;
    }

    /**
     * Load ad through the layered strategy.
     *
     * <p>
     * Start loading from {@code s0}. If any slot is not idle, do nothing.
     * </p>
     */
    public void load() {
        // hasIdleSlot() returns true when any slot is not idle, so a load starts only when all
        // three slots are idle.
        if (hasIdleSlot()) {
            Log.d(TAG, "layerId=" + layerId + " [load] already active, ignored");
            return;
        }
        Log.d(TAG, "layerId=" + layerId + " [load] start");
        loadFrom(0);
    }

    /**
     * 重布局策略的核心入口。
     *
     * <p>
     * 从 s2 到 s0 依次检查,展示第一个可展示的 slot,并注册 show 兜底 timeout。
     *
     * @return true 已成功 show 一次广告;false 当前无可播广告或正在 show
     */
    public boolean show() {
        if (showing) {
            Log.d(TAG, "layerId=" + layerId + " [show] already showing");
            return false;
        }

        // Step 1:从高到低找第一个可展示的 slot
        LayerSlot showSlot = null;
        int showIdx = -1;
        // Scanning downward makes s2 win over s1 and s1 over s0; the first slot that is both ready
        // and showable is taken.
        for (int i = 2; i >= 0; i--) {
            LayerSlot s = slots[i];
            if (s.isReady() && s.canShow()) {
                showSlot = s;
                showIdx = i;
                break;
            }
        }

        if (showSlot == null) {
            Log.d(TAG, "layerId=" + layerId + " [show] no available slot");
            return false;
        }

        // Set before the timeout is armed, because the timeout task bails out unless showing is
        // still true.
        showing = true;

        // Step 2:判断 isEarly:更高序号的 slot 中是否存在可播 slot
        earlyShow = hasPlayableSlotAfter(showIdx);

        currentSlot = showSlot;

        // 兜底 timeout:防止 ad 播放回调永不回
        scheduleShowTimeout(showSlot);

        Log.d(TAG, "layerId=" + layerId + " [show] slot[" + showIdx + "]"
                + " floor=" + showSlot.floor
                + " isEarly=" + earlyShow);
        return true;
    }

    /**
     * 注册 show 兜底 timeout:若 {@code getShowTimeoutSeconds()} 秒后仍在 show 同一个 slot,
     * 则主动触发 onSlotShowFailed 收尾。
     */
    public final void scheduleShowTimeout(LayerSlot showSlot) {
        final AdLayerManager self = this;
        // The guard keeps a stale timeout from failing a show that has already ended or moved to
        // another slot.
        timeoutTask = () -> {
            if (!self.showing || self.currentSlot != showSlot) return;
            Log.d(TAG, "layerId=" + self.layerId + " [showTimeout] fired");
            // Cleared before onSlotShowFailed runs, so its cancelTimeout() has nothing to remove.
            self.timeoutTask = null;
            self.onSlotShowFailed(showSlot, showSlot.adsType,
                    -11101);
        };
        // The multiplication is done in long, for example 30 seconds becomes 30000 ms, so large
        // configured values cannot overflow int.
        handler.postDelayed(timeoutTask, config.getShowTimeoutSeconds() * 1000L);
    }

    /**
     * Returns true as soon as one slot is not idle, and false only when all three are idle.
     */
    public final boolean hasIdleSlot() {
        for (LayerSlot slot : slots) {
            if (!slot.isIdle()) return true;
        }
        return false;
    }

    public final boolean hasPlayableSlot() {
        for (LayerSlot slot : slots) {
            if (slot.isPlayable()) return true;
        }
        return false;
    }

    /**
     * 判断 {@code idx + 1..2} 范围内是否存在可播的 slot。
     */
    public final boolean hasPlayableSlotAfter(int idx) {
        // Scans only the slots above idx; for idx 2 the loop body never runs.
        for (int j = idx + 1; j < slots.length; j++) {
            if (slots[j].isPlayable()) return true;
        }
        return false;
    }

    /**
     * A second call finds null and does nothing, so every exit path can call it without checking.
     */
    public final void cancelTimeout() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * 释放资源。
     */
    public void destroy() {
        Log.d(TAG, "layerId=" + layerId + " [destroy]");
        // Cancelled first so that a pending timeout cannot call onSlotShowFailed on destroyed
        // slots.
        cancelTimeout();
        for (LayerSlot slot : slots) {
            slot.destroy();
        }
        // The cache is static and keyed per format, so this also clears values recorded by any
        // other manager of the same format.
        AdRevenueCache.clearRevenue(format == AdFormat.Rewarded);
        showing = false;
        currentSlot = null;
    }

    /**
     * Set listener.
     */
    public void setListener(LayerListener listener) {
        this.listener = listener;
    }

    /**
     * Force recreate all slots and reload from slot 0.
     */
    public void reloadAll() {
        Log.d(TAG, "layerId=" + layerId + " [reloadAll]");
        // Clears the show state before resetAll, because reconcile and show() would otherwise stay
        // blocked by a show that never reports back.
        cancelTimeout();
        showing = false;
        currentSlot = null;
        resetAll();
    }

    // ==================== 核心内部实现 ====================

    /**
     * 加载指定 slot,以前一个 slot 的 floor 作为参考 floor(s0 为 0.0)。
     */
    public final void loadFrom(int index) {
        // For example, loadFrom(2) with an s1 floor of 5.0 calls loadSlot(2, 5.0); for index 0 the
        // 0.0 is ignored, because loadSlot always uses the first unit.
        double parentFloor = index > 0 ? slots[index - 1].floor : 0.0;
        loadSlot(index, parentFloor);
    }

    /**
     * 加载单个 slot。
     *
     * <p>
     * s0：总是加载 {@code units[0]}。
     * s1 / s2：加载第一个 {@code floor > refFloor} 的 unit;没有时回退到 {@code units[last]}。
     * 若 s2 选中的 adUnitId 与非 idle 的 s1 相同,则 s2 直接标记为 FAILED 并异步 reconcile。
     * </p>
     */
    public final void loadSlot(int index, double refFloor) {
        // The aggregator list index is the slot index; the constructor guarantees entries 0 to 2
        // exist.
        AggregatorConfig aggConfig = config.getAggregators().get(index);

        if (index == 0) {
            // The first unit is used whatever refFloor is; an empty unit list makes get(0) throw.
            AggregatorUnit firstUnit = aggConfig.getUnits().get(0);
            Log.d(TAG, "layerId=" + layerId + " [loadSlot0] adUnitId=" + firstUnit.getAdUnitId());
            slots[0] = resetSlot(0);
            slots[0].load(aggConfig, firstUnit,
                    config.getLoadOptions(), createFactory(aggConfig, firstUnit));
            return;
        }

        AggregatorUnit selectedUnit = selectUnit(aggConfig.getUnits(), refFloor);

        // Only a non-idle s1 counts, so after s1 is reset the same unit may be loaded into s2
        // again.
        if (index == 2 && !slots[1].isIdle()
                && selectedUnit.getAdUnitId().equals(slots[1].adUnitId)) {
            Log.d(TAG, "layerId=" + layerId + " [loadSlot2] adUnitId=" + selectedUnit.getAdUnitId()
                    + " same as s1, mark FAILED");
            slots[2] = resetSlot(2);
            // The state is forced to FAILED without any load call, so no slot callback will arrive
            // for this slot.
            slots[2].state = LayerSlot.State.FAILED;
            // Posted rather than called directly, so reconcile runs after this loadSlot, and any
            // reconcile that called it, has returned.
            handler.post(this::reconcile);
            return;
        }

        Log.d(TAG, "layerId=" + layerId + " [loadSlot" + index + "]"
                + " floor=" + selectedUnit.getFloor() + " refFloor=" + refFloor);
        // resetSlot destroys the old slot before replacing it, so any late callback from the old
        // instance fails isCurrentSlot and is ignored.
        slots[index] = resetSlot(index);
        slots[index].load(aggConfig, selectedUnit,
                config.getLoadOptions(), createFactory(aggConfig, selectedUnit));
    }

    /**
     * MOCK aggregator 使用 MockLayerAdFactory,其余使用默认 factory。
     */
    public final LayerAdFactory createFactory(AggregatorConfig aggConfig,
            AggregatorUnit unit) {
        // Only the aggregator type string chooses the factory; every other type shares
        // defaultFactory.
        if ("MOCK".equals(aggConfig.getType())) {
            final double floor = unit.getFloor();
            final Activity activity = (callback != null) ? callback.getActivity() : null;
            LayerConfig.ShowDelayRule delayRule = config.getShowDelayRule();
            // Without a rule the mock uses a 500 ms delay and a 0 ms extra delay; with
            // delaySeconds 2 the delay is 2000 ms.
            final long cDelayMs = (delayRule != null) ? delayRule.delaySeconds * 1000L : 500L;
            final long bDelayMs = (delayRule != null) ? delayRule.extraDelaySeconds * 1000L : 0L;
            final boolean bTriggerA = (delayRule != null)
                    && delayRule.appliesTo(unit.getAdUnitId());
            // The lambda captures the floor, delays and activity as they are now and ignores its
            // id argument.
            final LayerAdFactory delegate = (id, adUnitId, slot) -> MockLayerAdFactory.createAd(
                    adUnitId, slot, floor, cDelayMs, bDelayMs, bTriggerA, activity);
            return delegate;
        }
        return defaultFactory;
    }

    /**
     * 全状态重置：s0/s1/s2 都重新创建为全新 slot,清理 revenue 缓存,1 秒后从 s0 重新加载。
     */
    public final void resetAll() {
        Log.d(TAG, "layerId=" + layerId + " [fullReset]");
        // Every slot is destroyed and replaced at once, so callbacks still in flight from the old
        // slots are ignored.
        for (int i = 0; i < 3; i++) {
            slots[i] = resetSlot(i);
        }
        AdRevenueCache.clearRevenue(format == AdFormat.Rewarded);
        // The reload is delayed by 1000 ms on the handler; cancelTimeout does not remove this
        // task.
        handler.postDelayed(() -> loadFrom(0), 1000L);
    }

    /**
     * Only destroys the old slot and returns a fresh one; the caller must store the result in
     * slots[index] for it to become current.
     */
    public final LayerSlot resetSlot(int index) {
        LayerSlot old = slots[index];
        if (old != null) {
            old.destroy();
        }
        return new LayerSlot(index, this, format == AdFormat.Rewarded);
    }

    // ==================== Slot 回调 ====================

    /**
     * slot 是否仍是对应 index 的活跃槽。
     *
     * <p>
     * 所有 slot 回调入口的守护:已被替换的旧 slot 的迟到回调一律忽略。
     */
    public final boolean isCurrentSlot(LayerSlot slot) {
        // Uses an identity comparison against the array entry, so any slot replaced through
        // resetSlot stops matching.
        return slot == slots[slot.index];
    }

    /**
     * slot 缓存过期时触发,随后 reconcile。
     */
    public void onCacheExpired(LayerSlot slot) {
        if (!isCurrentSlot(slot)) return;
        Log.d(TAG, "layerId=" + layerId + " [cacheExpired] slot[" + slot.index + "]");
        reconcile();
    }

    /**
     * 广告已展示。
     */
    public void onSlotDisplayed(LayerSlot slot, AdsType adsType) {
        if (!isCurrentSlot(slot)) return;
        Log.d(TAG, "layerId=" + layerId + " [slotDisplayed]"
                + " slot[" + slot.index + "]"
                + " adsType=" + adsType
                + " floor=" + slot.floor);

        // The ad has appeared, so the fallback timeout is no longer needed; showing stays true
        // until the ad is hidden or fails.
        cancelTimeout();

        if (format == AdFormat.Rewarded) {
            if (callback != null) {
                callback.onVideoShowStart(adsType);
            }
        }

        if (listener != null) {
            // The ecpm argument is filled with the slot's floor, not with a measured revenue.
            listener.onAdShowSuccess(
                    layerId,
                    slot.aggregator,
                    slot.placement,
                    slot.adUnitId,
                    slot.floor,
                    slot.refFloor,
                    earlyShow);
        }
    }

    /**
     * 广告展示失败时触发(也由 show 兜底 timeout 触发)。
     */
    public void onSlotShowFailed(LayerSlot slot, AdsType adsType, int errorCode) {
        if (!isCurrentSlot(slot)) return;
        Log.d(TAG, "layerId=" + layerId + " [slotFailedToDisplay]"
                + " slot[" + slot.index + "]"
                + " adsType=" + adsType
                + " floor=" + slot.floor
                + " code=" + errorCode);
        cancelTimeout();

        // Cleared before reconcile() at the end, which would otherwise return at once because
        // showing is true.
        showing = false;
        currentSlot = null;

        if (format == AdFormat.Rewarded) {
            if (callback != null) {
                callback.onVideoAdsShowedFailed(adsType);
            }
        }

        if (listener != null) {
            listener.onAdShowFailed(
                    layerId,
                    slot.aggregator,
                    slot.placement,
                    slot.adUnitId,
                    errorCode,
                    earlyShow);
        }

        // 复位这次失败的 slot;是否补 load 由 reconcile 统一决定
        slots[slot.index] = resetSlot(slot.index);
        // The failed slot was just reset to a fresh idle slot, so reconcile sees it as idle when
        // it chooses the next load.
        reconcile();
    }

    /**
     * 广告关闭,随后 reconcile。
     */
    public void onSlotHidden(LayerSlot slot, AdsType adsType, boolean isCompleted) {
        if (!isCurrentSlot(slot)) return;
        Log.d(TAG, "layerId=" + layerId + " [slotHidden]"
                + " slot[" + slot.index + "]"
                + " adsType=" + adsType
                + " floor=" + slot.floor
                + " skipped=" + isCompleted);
        cancelTimeout();

        showing = false;
        currentSlot = null;

        if (format == AdFormat.Rewarded) {
            // For rewarded ads, isCompleted true is reported as onVideoAdsSkipped and false as
            // onVideoAdsClosed.
            if (isCompleted) {
                if (callback != null) callback.onVideoAdsSkipped(adsType);
            } else {
                if (callback != null) callback.onVideoAdsClosed(adsType);
            }
        } else {
            if (callback != null) callback.onInterstitialAdClosed();
        }

        if (listener != null) {
            listener.onAdClose(
                    layerId,
                    slot.aggregator,
                    slot.placement,
                    slot.adUnitId,
                    isCompleted,
                    slot.floor,
                    slot.refFloor,
                    earlyShow);
        }

        // Unlike a show failure, the closed slot is not reset here; reconcile acts on the state
        // that slot now reports.
        reconcile();
    }

    /**
     * 广告 load 失败。
     */
    public void onSlotLoadFailed(LayerSlot slot, int errorCode) {
        if (!isCurrentSlot(slot)) return;
        Log.d(TAG, "layerId=" + layerId + " [slotLoadFailed] slot[" + slot.index + "]"
                + " code=" + errorCode);

        if (format == AdFormat.Rewarded) {
            if (callback != null) {
                callback.onVideoAdLoadError(slot.adsType, errorCode);
            }
        } else {
            if (callback != null) {
                callback.onInterstitialAdLoadError(slot.adsType, errorCode);
            }
        }

        if (listener != null) {
            // The slot's refFloor is passed as the target floor.
            listener.onAdLoadFailed(
                    layerId,
                    slot.aggregator,
                    slot.placement,
                    slot.adUnitId,
                    slot.refFloor,
                    errorCode);
        }

        // 不重置别的 slot,尝试 reconcile 补 load
        reconcile();
    }

    /**
     * 广告 load 成功。
     */
    public void onSlotLoaded(LayerSlot slot, AdsType adsType) {
        if (!isCurrentSlot(slot)) return;
        Log.d(TAG, "layerId=" + layerId + " [slotLoaded] slot[" + slot.index + "]"
                + " floor=" + slot.floor);

        if (format == AdFormat.Rewarded) {
            if (callback != null) {
                callback.onVideoAdsReady(adsType);
            }
        } else {
            if (callback != null) {
                callback.onInterstitialAdLoaded();
            }
        }

        if (listener != null) {
            listener.onAdLoadSuccess(
                    layerId,
                    slot.aggregator,
                    slot.placement,
                    slot.adUnitId,
                    slot.floor,
                    slot.refFloor);
        }

        // reconcile returns at once while any slot is playable; otherwise it may start loading the
        // next slot up.
        reconcile();
    }

    /**
     * invoked when ad network reports revenue.
     * The listener receives eCPM = {@code revenue * 1000}.
     */
    public void onSlotRevenuePaid(LayerSlot slot, AdsType adsType, double revenue,
            String adNetworkName, String adUnitId, String adSourceName) {
        if (!isCurrentSlot(slot)) return;
        // Converts revenue to eCPM; for example, a revenue of 0.0025 gives an eCPM of 2.5.
        double ecpm = revenue * 1000.0;
        Log.d(TAG, "layerId=" + layerId + " [slotRevenuePaid] slot[" + slot.index + "]"
                + " adsType=" + adsType
                + " floor=" + slot.floor
                + " ecpm=" + ecpm
                + " adId=" + adUnitId
                + " network=" + adSourceName);

        if (format == AdFormat.Rewarded) {
            if (callback != null) {
                // Both callbacks get the raw revenue narrowed to float, with an empty string and
                // the fixed currency "USD".
                callback.onVideoAdsEcpm(adsType, (float) revenue, "", "USD", adUnitId, adSourceName);
            }
            if (extraCallback != null) {
                extraCallback.onVideoAdsEcpm(adsType, (float) revenue, "", "USD", adUnitId,
                        adSourceName);
            }
        } else {
            if (callback != null) {
                callback.onInterstitialAdEcpm(adsType, (float) revenue, "", "USD", adUnitId,
                        adSourceName);
            }
            if (extraCallback != null) {
                extraCallback.onInterstitialAdEcpm(adsType, (float) revenue, "", "USD", adUnitId,
                        adSourceName);
            }
        }

        if (listener != null) {
            // Here the slot's own floor is passed as refFloor, while the show and close callbacks
            // pass slot.refFloor. No reconcile follows a revenue event.
            listener.onAdPaid(
                    layerId,
                    slot.aggregator,
                    slot.placement,
                    slot.adUnitId,
                    ecpm, // eCPM = revenue * 1000
                    slot.floor, // refFloor
                    earlyShow); // 由上次 show 记录
        }
    }

    /**
     * invoked when an ad is shown.
     */
    public void onSlotShowed(LayerSlot slot, AdsType adsType) {
        if (!isCurrentSlot(slot)) return;
        Log.d(TAG, "layerId=" + layerId + " [slotShowed]"
                + " slot[" + slot.index + "]"
                + " adsType=" + adsType
                + " floor=" + slot.floor);

        // Forwards only; it changes no state and leaves the timeout running, which only
        // onSlotDisplayed cancels.
        if (format == AdFormat.Rewarded) {
            if (callback != null) {
                callback.onVideoAdsShowed(adsType);
            }
            if (extraCallback != null) {
                extraCallback.onVideoAdsShowed(adsType);
            }
        } else {
            if (callback != null) {
                callback.onInterstitialAdShowed(adsType);
            }
            if (extraCallback != null) {
                extraCallback.onInterstitialAdShowed(adsType);
            }
        }
    }

    // ==================== Reconcile 调和器 ====================

    /**
     * 状态变化后的调和器。
     *
     * <p>
     * 前置条件：既没有可播 slot，也没有正在展示。
     * 每次 reconcile 只按当前各 slot 状态触发一次最小的 load 或全量重置。
     */
    public final void reconcile() {
        // While any slot is playable or an ad is showing, nothing is loaded or reset.
        if (hasPlayableSlot() || showing) return;

        LayerSlot s0 = slots[0];
        LayerSlot s1 = slots[1];
        LayerSlot s2 = slots[2];
        Log.d(TAG, "layerId=" + layerId + " [reconcile]"
                + " s0=" + s0.state
                + " s1=" + s1.state
                + " s2=" + s2.state);

        // If s2 is non-idle and ready, no branch below matches and nothing happens.
        if (!s2.isIdle()) {
            if (!s2.isReady()) {
                if (s2.isConsumed()) {
                    // A used s2 is reloaded using its own floor as reference. For example, with a
                    // floor of 8.0 it takes the first unit priced above 8.0, or the last unit if
                    // none is.
                    loadSlot(2, s2.floor);
                    return;
                }
                if (!s1.isIdle()) {
                    // A ready s1 is left to be shown; no new load starts.
                    if (s1.isReady()) {
                        return;
                    }
                    if (s1.isConsumed()) {
                        // s2 is dropped, and s1 is reloaded using s0's floor as reference.
                        slots[2] = resetSlot(2);
                        loadFrom(1);
                        return;
                    }
                    if (s1.isFailed()) {
                        ensureFirstSlot();
                        return;
                    }
                }
                // Covers an s1 that is failed, idle or in any other state: a full reset unless s0
                // is ready.
                ensureFirstSlot();
                return;
            }
        } else {
            if (!s1.isIdle()) {
                // A ready s1 with an idle s2 moves the chain up by loading s2 against s1's floor.
                if (s1.isReady()) {
                    loadFrom(2);
                    return;
                }
                // A used s1 is reloaded against s0's floor.
                if (s1.isConsumed()) {
                    loadFrom(1);
                    return;
                }
                if (s1.isFailed()) {
                    ensureFirstSlot();
                    return;
                }
            } else {
                if (!s0.isIdle()) {
                    // A ready s0 with s1 and s2 idle starts s1.
                    if (s0.isReady()) {
                        loadFrom(1);
                        return;
                    }
                    // A used or failed s0 with nothing above it restarts everything after the
                    // one-second delay. Any other non-idle s0 state, such as a load in progress,
                    // falls through without action.
                    if (s0.isConsumed() || s0.isFailed()) {
                        resetAll();
                        return;
                    }
                } else {
                    // All three slots are idle, so a fresh chain starts at s0.
                    loadFrom(0);
                    return;
                }
            }
        }
    }

    /**
     * Does a full reset unless s0 is ready.
     */
    public final void ensureFirstSlot() {
        // A ready s0 is kept so it can still be shown; otherwise all three slots are rebuilt.
        if (slots[0].isReady()) {
            return;
        }
        resetAll();
    }

    // ==================== Unit 选择算法 ====================

    /**
     * 按顺序返回第一个 floor 严格大于 parentFloor 的 unit。
     * 无 floor &gt; parentFloor 时,降级到 units.last()。
     *
     * @param parentFloor 上一层的 floor
     */
    public static AggregatorUnit selectUnit(List<AggregatorUnit> units,
            double parentFloor) {
        // For units with floors [1, 3, 5], a parentFloor of 3 returns 5, and a parentFloor of 6
        // returns the last unit, whose floor is 5. An empty list makes get(-1) throw.
        for (AggregatorUnit u : units) {
            if (u.getFloor() > parentFloor) return u;
        }
        return units.get(units.size() - 1);
    }

}
