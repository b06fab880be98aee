/*
 * Gathers the game's shared configuration as static members of one class. It holds asset paths for
 * UI layout files, spine animations, particle effects, fonts, audio and data tables, along with
 * level thresholds, item costs, shop price tables, timings and layout tables for the bottom
 * letters. Most members are final, but many are plain static fields, such as the debug and network
 * flags, the data version, some start levels, the item costs and several sound paths. Any code can
 * reassign those at run time, so they act as process-wide shared state. The only logic is
 * colorFormat, which the SkinColor table calls during class initialization to turn 0–255 channel
 * values into opaque libGDX colors. Nothing ties related tables together, so rows that must line
 * up, such as POSITION_X and POSITION_Y, have to be kept in step by hand.
 */
package com.caldetec.data;

import com.badlogic.gdx.graphics.Color;

/**
 * Holds only static members and no instance state, so every value is read as Constants.NAME and
 * shared by the whole process.
 */
public class Constants {

    /**
     * These version strings are not final, so any caller can overwrite them at run time, and no
     * member of this class reads them.
     */
    public static String ADMOB_SDK_VERSION = "17.2.1";
    public static String FACEBOOK_SDK_VERSION = "5.4.1";
    public static String UNITY_SDK_VERSION = "3.1.0";

    /**
     * Stored as the String "90" rather than a number, so callers must compare it with equals or
     * parse it before doing arithmetic.
     */
    public static String Default_Bg = "90";
    /**
     * Holds the same value, 20, as sslHttpsVersion below, but the two are declared separately, so
     * changing one leaves the other at 20. As a static final int initialized with a literal, it is
     * a compile-time constant that javac copies into the classes that read it, so those classes
     * must be recompiled after an edit.
     */
    public static final int useMipMapVersion = 20;
    public static int chapterBgSize = 287;
    /**
     * A mutable path, unlike its final siblings festivalKuaiBMapPath and fengKuaiBMapPath further
     * down, which point at other CSV files in the same gameplay/bg directory.
     */
    public static String kuaiBMapPath = "gameplay/bg/Pictures.CSV";
    /**
     * Ends in a slash, like bgSmallPath, so a file name can be appended directly without adding a
     * separator.
     */
    public static String bgDownloadDir = "gameplay/bg/game/DownloadFile/";
    public static final String bgSmallPath = "gameplay/bg/small/";

    /**
     * Starts false and is not final, so any code can switch debug behaviour on at run time for the
     * whole process.
     */
    public static boolean ISDEBUG = false;

    /**
     * Has no initializer, so it holds the int default 0 until some code assigns it.
     */
    public static int BACK_KEY_CODE;

    public static final int sslHttpsVersion = 20;

    /**
     * Starts true and can be reassigned by any code, so readers see whatever value was written
     * last, not a fresh network check.
     */
    public static boolean isNetworkAvailable = true;

    /**
     * Not final, unlike DAILYDATA_VERSION, which carries the same 53 suffix. This one can
     * therefore be changed at run time while the daily one stays fixed.
     */
    public static String DATA_VERSION = "dataVersion53";
    public static final String DAILYDATA_VERSION = "dailyDataVersion53";

    public static final String subscriptionId = "subscription1";

    /**
     * A format string with two %s placeholders, filled in order: the sku first, then the package
     * name, as in String.format(PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL, subscriptionId,
     * packageName).
     */
    public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";

    /**
     * A fixed prefix of dashes followed by DEBUG:, kept as one constant so that marked log lines
     * share the same lead-in.
     */
    public final static String _DEBUG = "-----------------DEBUG:";

    /**
     * The long literals keep the arithmetic in long. 1000 × 60 × 60 = 3,600,000 ms for one hour,
     * and twelve of those give 43,200,000 ms.
     */
    public static final long OneHourMills = 1000L * 60L * 60L;
    public static final long TwelveHourMills = 1000L * 60L * 60L * 12L;

    public static final String FB_TEST_ID = "YOUR_FB_TEST_ID";

    public static final String FBLoginPanelPath = "ui/Json/startScreenJson/FBLoginPanel.json";

    public static final String FBServerErrorPanelPath = "ui/Json/startScreenJson/FBServerErrorPanel.json";

    public static final String FBLogoutPanelPath = "ui/Json/startScreenJson/FBLogoutPanel.json";

    public static final String FBNetErrorPanelPath = "ui/Json/startScreenJson/FBNetErrorPanel.json";

    public static final String FBRefreshPanelPath = "ui/Json/startScreenJson/FBRefreshPane.json";

    public static final String GiftCodePath = "ui/Json/startScreenJson/giftCodePanel.json";

    public static final String FBLinkPanelPath = "ui/Json/startScreenJson/fbLinkPanel.json";

    public static final String gongyongAtlasPath = "ui/gongyong/atlas/gongyongAtlasPlist.plist";

    public static final String profilePicAtlasPath = "ui/startScreen/profile_pic/profile_pic.plist";

    /**
     * Has twelve entries, so index 0 is January and index 11 is December. The trailing comma
     * inside the initializer is legal Java and adds no element. The array reference is final, but
     * its elements can still be replaced.
     */
    public final static String[] MONTH_TEXT = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December",};

    /**
     * Has four entries, so the valid indexes run from 0 (Spring) to 3 (Winter). Any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    public final static String[] SEASON_TEXT = {"Spring", "Summer", "Autumn", "Winter",};

    /**
     * The button types are the distinct ints 0 to 3 and are compile-time constants. Code that
     * switches on them has the values inlined, so renumbering them needs a full rebuild.
     */
    public final static int BTN_TYPE_CLICK = 0;
    public final static int BTN_TYPE_CLOSE = 1;
    public final static int BTN_TYPE_USEITEM = 2;
    public final static int BTN_TYPE_NONE = 3;

    /**
     * The vibration effect ids are the distinct ints 0 to 4, used as plain codes rather than an
     * enum. Any int outside that range simply matches none of them.
     */
    public final static int VIBRATE_EFFECT_CLICK = 0;
    public final static int VIBRATE_EFFECT_TICK = 1;
    public final static int VIBRATE_EFFECT_DOUBLE_CLICK = 2;
    public final static int VIBRATE_EFFECT_HEAVY_CLICK = 3;
    public final static int VIBRATE_EFFECT_WAVE = 4;


    public static final String levelUIPathV3 = "ui/Json/levelScreen/levelScreenV3.json";

    public static final String superBundleNewPath = "ui/Json/gongyong/superBundleNew.json";
    public static final String noAdsShopNewPath = "ui/Json/gongyong/noAdsShopNew.json";
    public static final String normalShopNewPath = "ui/Json/gongyong/normalShopNew.json";


    public static final String startUIPath = "ui/Json/startScreenJson/startScreenV2_11.json";

    public static final String loadUIPath = "ui/Json/loadScreenNew_11.json";

    public static final String bShopPanelPath = "ui/Json/gongyong/bShopPanel.json";

    public static final String endlessSaleBundlePath = "ui/Json/gongyong/endlessBundle.json";
    public static final String endlessSaleLockPath = "spineData/endless_sale/lock.json";
    public static final String endlessSaleLightPath = "spineData/endless_sale/light.json";
    public static final String endlessSaleBundleBgPath = "spineData/endless_sale/tiao.json";

    public static final String limitSaleBundlePath = "ui/Json/gongyong/limitSaleBundle.json";
    public static final String coinEventPanelPath = "ui/Json/gongyong/coinEventPanel.json";
    public static final String popupPanelPathV2 = "ui/Json/gongyong/popupPanel_v2.json";
    public static final String popupBundlePathV2 = "ui/Json/gongyong/popupBundle_v2.json";
    public static final String vipStorePath = "spineData/vip/vip.json";
    public static final String vipLogoPath = "spineData/vip/4_1_play.json";
    public static final String subscriptionBundlePath = "ui/Json/gongyong/subscriptionBundle.json";
    public static final String subscriptionPanelPath = "ui/Json/vip/vip_subscription.json";
    public static final String restorePanelPath = "ui/Json/vip/restorePanel.json";


    /**
     * Each channel is a byte value divided by 255f, so 150/255 ≈ 0.588 red, 56/255 ≈ 0.220 green
     * and 255/255 = 1 blue, with alpha fixed at 1. The field is not final, so any code can swap in
     * another Color.
     */
    public static Color SkinColor_Hard = new Color(150f / 255f, 56f / 255f, 255f / 255f, 1);

    /**
     * Holds 30 entries, so the trailing labels 1–30 map to array indexes 0–29 (label minus one).
     * The first seventeen are built inline and the rest go through colorFormat. For example, entry
     * 18 (index 17) becomes colorFormat(137, 131, 216) ≈ (0.537, 0.514, 0.847, 1). The field is
     * static, not final, so the whole array can be swapped.
     */
    public static Color[] SkinColor = {
            new Color(1, 1, 1, 1),              //1 白色
            new Color(241f / 255f, 157f / 255f, 29f / 255f, 1),             //2 橙色
            new Color(245f / 255f, 130f / 255f, 27f / 255f, 1),             //3 深橙
            new Color(227f / 255f, 44f / 255f, 234f / 255f, 1),             //4 紫红色
            new Color(52f / 255f, 115f / 255f, 230f / 255f, 1),             //5 蓝色
            new Color(42f / 255f, 207f / 255f, 127f / 255f, 1),             //6 绿色
            new Color(217f / 255f, 22f / 255f, 44f / 255f, 1),              //7 亮红
            new Color(29f / 255f, 39f / 255f, 52f / 255f, 1),               //8 黑色
            new Color(91f / 255f, 35f / 255f, 161f / 255f, 1),              //9 紫色
            new Color(215f / 255f, 46f / 255f, 158f / 255f, 1),             //10 粉红
            new Color(38f / 255f, 187f / 255f, 239f / 255f, 1),             //11 天蓝
            new Color(39f / 255f, 118f / 255f, 199f / 255f, 1),             //12 钴蓝
            new Color(83f / 255f, 152f / 255f, 246f / 255f, 1),             //13 浅蓝
            new Color(135f / 255f, 51f / 255f, 26f / 255f, 1),              //14 棕色
            new Color(1, 213f / 255f, 23f / 255f, 1),              //15 黄色
            new Color(8f / 255f, 178f / 255f, 33f / 255f, 1),              //16 绿色
            new Color(93f / 255f, 49f / 255f, 1, 1),              //17 紫色
            colorFormat(137, 131, 216),       //18
            colorFormat(228, 79, 147),        //19
            colorFormat(235, 16, 93),         //20
            colorFormat(229, 0, 140),         //21
            colorFormat(188, 81, 202),        //22
            colorFormat(56, 176, 196),        //23
            colorFormat(106, 174, 213),       //24
            colorFormat(44, 193, 184),        //25
            colorFormat(194, 92, 24),         //26
            colorFormat(217, 120, 0),         //27
            colorFormat(255, 154, 51),        //28
            colorFormat(224, 70, 22),         //29
            colorFormat(66, 88, 199),         //30
    };

    /**
     * Divides each 0–255 channel by 255f in float arithmetic, so integer division never truncates
     * the result to 0. Alpha is always 1. Inputs outside 0–255 are not clamped here, so 300 would
     * produce a channel of about 1.18. The method is available while the SkinColor initializer
     * runs because static methods exist before static fields are assigned.
     */
    private static Color colorFormat(int r, int g, int b) {

        return new Color(r / 255f, g / 255f, b / 255f, 1);
    }

    public static final String spellingBeePanelPath = "ui/Json/gongyong/spellingBeePanel.json";

    public static final String pinataPanelPath = "ui/Json/startScreenJson/pinataPanel.json";

    public static final String picturePath = "ui/Json/gongyong/picture.json";

    public static final String giftPanelPath = "ui/Json/startScreenJson/giftPanel.json";

    public static final String itemPath = "ui/Json/startScreenJson/item.json";

    public static final String saleItemPath = "ui/Json/gongyong/sale_item.json";

    public static final String endlessItemPath = "ui/Json/gongyong/endless_item.json";

    public static final String EndlessSalePanelPath = "ui/Json/gongyong/endlessSalePanel.json";

    public static final String decorateUIPath = "ui/Json/decorateScreen/decorateScreen.json";

    public static final String gongyongUIPath = "ui/Json/gongyong.json";

    public static final String ErrorPanelPath = "ui/Json/startScreenJson/ErrorPanel.json";

    public static final String rankHowtoplayPanelPath = "ui/Json/gongyong/rank_howtoplay.json";

    public static final String howtoplayPanelPath = "ui/Json/gongyong/daily_howtoplay.json";

    public static final String yindaoPanelPath = "ui/Json/gongyong/yindaoPanel_11.json";

    public static final String ProfilePanelPath = "ui/Json/startScreenJson/profilePanel.json";

    public static final String piggyBankPanelPath = "ui/Json/startScreenJson/pigBankPanel.json";

    public static final String decorateUnlockPanelPath = "ui/Json/gongyong/decorateUnlock.json";

    public static final String themePanelPath = "ui/Json/gongyong/themePanel.json";

    public static final String themePanelDailyPath = "ui/Json/gongyong/themePanel_daily.json";

    public static final String themeCardDailyPath = "ui/Json/gongyong/theme_card_daily.json";

    public static final String dailyPanelPath = "ui/Json/gongyong/dailyPanel_12.json";

    public static final String roomPanelPath = "ui/Json/gongyong/roomsPanel.json";

    public static final String questPanelPath = "ui/Json/gongyong/questPanelNew_11.json";
    public static final String questPanelPathB = "ui/Json/gongyong/questPanelNew_12.json";

    public static final String questPath = "ui/Json/gongyong/questNew.json";
    public static final String questPathB = "ui/Json/gongyong/questNew_0.json";

    public static final String rewardPanelPath = "ui/Json/startScreenJson/rewardPanelV3.json";
    public static final String rewardPanelDecoratePath = "ui/Json/decorateScreen/rewardPanelV3_0.json";

    public static final String RewardInfoPanelPath = "ui/Json/gongyong/rewardInfoPanel.json";

    public static final String brushShopNewPath = "ui/Json/gongyong/brushShopNew.json";

    public static final String videoRewardPanelPath = "ui/Json/gameplayScreenJson/videoPanel.json";

    public static final String videoItemRewardPanelCoinPath = "ui/Json/gameplayScreenJson/videoPanel_item.json";

    public static final String videoRewardPanelBrushPath = "ui/Json/gameplayScreenJson/videoPanel_brush.json";
    public static final String ratePanelPath = "ui/Json/gameplayScreenJson/ratePanel_11.json";


    public static final String levelPassPanelPathC = "ui/Json/gameplayScreenJson/levelPassPanelNew_13.json";


    public static final String clickWordPanelPath = "ui/Json/gameplayScreenJson/clickWordPanelV2_11.json";

    public static final String wordMeaningPanelPath = "ui/Json/gameplayScreenJson/wordMeaningPanelV2_11.json";

    public static final String spellingBeeBtnPath = "ui/Json/gameplayScreenJson/spellingBeeBtn.json";

    public static final String extraWordPanelPath = "ui/Json/gameplayScreenJson/extraWordPanel0.json";

    public static final String extraWordPanelFullPath = "ui/Json/gameplayScreenJson/extraWordPanelFull.json";

    public static final String lightningHintPanelPath = "ui/Json/gameplayScreenJson/lightningHintPanel.json";

    public static final String videoJiangliPath = "spineData/videoAd/ad_jiangli.json";

    public static final String allWordPanelPath = "ui/Json/gameplayScreenJson/allWordPanel1.json";

    public static final String videoBoxPath = "spineData/videoAd/ad_box.json";

    public static final String videoStrikePanelPath = "ui/Json/gameplayScreenJson/strikePanel.json";

    public static final String videoStrikePanel1Path = "ui/Json/gameplayScreenJson/strikePanel_0.json";

    public static final String novicesRewardPanelPath = "ui/Json/gameplayScreenJson/novicesRewardPanel.json";

    public static final String gameplayUIPath = "ui/Json/gameplayScreenJson/gameplay_11.json";

    public static final String gameplayButtonUIPath = "ui/Json/gameplayScreenJson/gameplaybutton.json";

    public static final String startRankUIPath = "ui/Json/startScreenJson/rankPage.json";

    public static final String startRankItemPath = "ui/Json/startScreenJson/rank_item_normal.json";

    public static final String questWarningGroup = "ui/Json/gongyong/questWarningGroup.json";

    public static final String gameSettingPanelPath = "ui/Json/gameplayScreenJson/setting_game.json";

    public static final String gameSettingPanelDailyPath = "ui/Json/gameplayScreenJson/setting_game_daily.json";

    /**
     * The path contains spaces in both the directory name and the file name, and it must match the
     * asset name exactly, spaces included.
     */
    public static final String gameSettingDailyPath = "spineData/daily_puzzle/daily puzzle.json";

    public static final String settingPanelPath = "ui/Json/gongyong/settingPanel_11.json";

    public static final String dailypassPanelPath = "ui/Json/gameplayScreenJson/dailypassPanelNew_11.json";

    public static final String chpaterSwitchPath = "ui/Json/gameplayScreenJson/chapterSwitch.json";

    public static final String OutOfVideoPath = "ui/Json/gameplayScreenJson/outofVideoPanel.json";

    public static final String brushNotEnoughPanelPath = "ui/Json/decorateScreen/brushNotEnough.json";

    public static final String startBottomBannerPath = "ui/Json/startScreenJson/bottomBanner.json";

    public static final String totalRankLockTexturePath = "otherui/rank_lock.png";

    public static final String vipGiftPanelPath = "ui/Json/startScreenJson/vip_daily_gift_panel.json";

    public static final String dailyGuidePanelPath = "ui/Json/gameplayScreenJson/dailyGuidePanel.json";

    public static final String chapterCirclePath = "ui/Json/levelScreen/chapterCircle.json";

    public static final String master_card = "ui/Json/levelScreen/master_card.json";

    public static final String pictureCardPath = "ui/Json/levelScreen/pictureCard.json";


    public static final String roomItemPath = "ui/Json/gongyong/roomItem.json";


    /**
     * The three entries carry no file extension, unlike the spine paths, which end in .json. Valid
     * indexes are 0 to 2.
     */
    public static final String particleYanhua[] = {"particleData/yanhua/h_yh", "particleData/yanhua/l_yh", "particleData/yanhua/lv_yh"};             //烟花路径
    /**
     * particleCjtb names the directory, while particleCjtbPath names the cjtb entry inside it.
     * Callers pick one or the other depending on whether they need the folder or the effect
     * itself.
     */
    public static final String particleCjtb = "particleData/cjtb";             //成就特效路径
    public static final String particleCjtbPath = "particleData/cjtb/cjtb";             //成就特效路径

    public static final String particleBrushTwPath = "particleData/brush/tw";        //刷子原地爆炸拖尾
    public static final String particleDecorateTwPath = "particleData/decorate/tw";          //装饰爆炸拖尾
    /**
     * Ends in a slash, so a file name can be appended directly. The sibling constants around it
     * already include a file name.
     */
    public static final String particleDecorate = "particleData/decorate/";          //装饰爆炸拖尾
    public static final String particleDecorateZCPath = "particleData/decorate/zc";          //装饰楼梯转场
    public static final String particleDecorateYllzPath = "particleData/decorate/yllz";          //月亮楼梯转场
    public static final String particleDecorateLizi = "particleData/decorate/lizi";
    public static final String particleDecorateZj = "particleData/decorate/zj";
    public static final String particlePaopaoPath = "particleData/paopao/pptw";       //泡泡拖尾
    public static final String particlePinataPath = "particleData/pinata/bt";         //骏糗爆炸路径
    public static final String particleBox = "particleData/box";         //宝箱
    public static final String particleBoxPath = "particleData/box/box";        //宝箱里面特效
    public static final String spineBeeCollectPath = "spineData/bee_collect/mifeng.json";        //蜜蜂收集
    public static final String spineBeePath = "spineData/bee/mifeng.json";        //蜜蜂飞行
    public static final String spineBoxPath = "spineData/box/box.json";

    public static final String spineChengjiuanPath = "spineData/chengjiuan/chengjiuan.json";
    public static final String spineProgressBarPath = "spineData/jindutiao/jindutiao.json";
    public static final String spineAnniuePath = "spineData/anniu_1/anniu_1.json";
    public static final String spinePaopaoPath = "spineData/level_pass/paopao.json";
    public static final String spineRankWeekly = "spineData/rank/weekly.json";
    public static final String spineRankOverall = "spineData/rank/overall.json";
    public static final String spineTitlePath = "spineData/title/title.json";
    public static final String spineJinjiePath = "spineData/jinjie/jinjie.json";
    public static final String spineJinjie2Path = "spineData/jinjie/jinjie.json";
    public static final String spineComboPath = "spineData/combo/cptx.json";
    public static final String spineCrownPath = "spineData/crown/jiesuan.json";
    public static final String spineBrushPath = "spineData/brush/szfk.json";//刷子
    public static final String spineExtraBtnPath = "spineData/extraBtn/jindu.json";             //多余单词按钮特效

    public static final String spineDailyboxPath = "spineData/dailybox/dailybox.json";
    public static final String spineDailyboxNewPath = "spineData/dailybox/lihe.json";

    public static final String spineXuanguanPath = "spineData/xuanguan/xuanguan.json";        //选关界面
    public static final String spineGegPath = "spineData/geg/geg.json";        //选关界面
    public static final String spineGuliciPath = "spineData/gulici/gulici.json";
    public static final String spineDownloadPath = "spineData/download/download.json";        //下载
    public static final String spineXinhaoPath = "spineData/xinhao/xinhao.json";        //信号
    public static final String spinePigBtnPath = "spineData/pig/lightning_pig.json";        //pig
    public static final String spinePinataBtnPath = "spineData/pinata/pinata_tb.json";        //pinata
    public static final String spinePinataGiftPath = "spineData/pinata/Gift.json";        //pinata礼物
    public static final String spineQuestBtnPath = "spineData/quest/chengjiuan.json";        //成就按钮
    public static final String spineRedDotPath = "spineData/unlock/unlock.json";        //红点
    public static final String spineBtnSpritePath = "spineData/btnsprite/btnsprite.json";        //按钮精灵
    public static final String spinePopupJinbiPath = "spineData/popup_jinbi/shop_jinbi.json";        //弹窗金币

    public static final String spineZmcxPath = "spineData/zmcx/zmcx.json";             //字母闪光
    public static final String spineZmcx2Path = "spineData/zmcx2/zmcx.json";             //字母闪光

    public static final String spineLight1Path = "spineData/light/light1.json";             //闪光
    public static final String spineLight2Path = "spineData/light/light2.json";             //闪光
    public static final String spineSmall_starPath = "spineData/small_star/star_small.json";             //SmallStar
    public static final String spineZimu_glow_Path = "spineData/zimu_glow/zimu_glow.json";             //zimu_glow
    public static final String spineLightningPath = "spineData/lightning/lightning.json";
    public static final String spineLightningBrushPath = "spineData/lightning_brush/lightning_brush.json";             //lightning刷子

    public static final String spineFastHintYunPath = "spineData/fasthint/calm_yun.json";             //fasthint
    public static final String spineFastHintcalmPath = "spineData/fasthint/calm_sd.json";             //fasthint
    public static final String spineFastHintfankuiPath = "spineData/fasthint/gezi_fankui.json";             //fasthint
    public static final String spineSaleBtnPath = "spineData/sale/sale.json";           //流星锤sale
    public static final String spineShop_sgPath = "spineData/shop_sg/shop_sg.json";           //限时商店
    public static final String spineJinbiduiPath = "spineData/jinbidui/jinbidui.json";           //金币堆
    public static final String spineJinbiktsPath = "spineData/jinbikts/jinbikts.json";           //金币堆
    public static final String spineJinbiPath = "spineData/jinbi/jinbi.json";           //金币
    public static final String spineGemLightPath = "spineData/gem_light/Sg_tongyong.json";           //宝石
    public static final String spineJiantouzPath = "spineData/jiantouz/jiantouz.json";           //箭头
    public static final String spineTwBoomPath = "spineData/twBoom/skeleton.json";           //拖尾爆炸特效
    public static final String spineBrush1Path = "spineData/brush/szdj.json";           //刷子单机
    public static final String spineJbfankuiPath = "spineData/jbfankui/jbfankui.json";           //金币飞行反馈
    public static final String spineVideoBoxPath = "spineData/video_box/fangkuang_scale.json";           //视频
    /**
     * Like several other spine paths here, the file name contains a space that must be kept
     * exactly for the asset to resolve.
     */
    public static final String spineExtraCoinPath = "spineData/coin_extra/3_3_1 jiangli_a.json";           //加注一个金币
    public static final String spinePaopaoCollectPath = "spineData/paopao/4_1_play.json";           //收集泡泡飞行
    public static final String spinePaopaoFankuiPath = "spineData/paopao/fankui.json";           //泡泡飞行反馈
    public static final String spineWccjfkPath = "spineData/wccjfk/chengjiuan.json";           //成就反馈
    public static final String spineSettingTogglePath = "spineData/setting/5_1_1 setting.json";           //setting
    public static final String spineZcPath = "spineData/zc/zc.json";
    public static final String spineGemGonePath = "spineData/gem_gone/Ziti_fankui.json";           //移除宝石


    /**
     * A compile-time constant, so classes that read it keep the inlined value 27 until they are
     * recompiled.
     */
    public static final int YINDAO_STEP = 27;

    public static final boolean Picture_Unlock = false;
    public static final int MAX_GAMELEVEL = 20000;
    public static final int MAXWORDNUM = 16;
    public static final float panelOffsetY = 50;
    public static final boolean DrawGezi = false;

    /**
     * These feature thresholds are level numbers. Daily, quest and the coin limit share the value
     * 12, so changing one does not move the others.
     */
    public final static int coinLimitStart = 12;
    /**
     * Unlike the final thresholds below, these three start levels are plain statics. Any code can
     * reassign them at run time, which shifts when the matching feature switches on for every
     * later reader.
     */
    public static int hintYindaoStart = 4;        //提示道具引导关卡
    public static int fingerStart = 20;           //消一个功能开启
    public static int fasthintStart = 49;         //全字母显示功能开启
    public final static int dailyStart = 12;            //每日开启
    public final static int questStart = 12;            //成就开启
    public final static int pigStartLevel = 6;        //pig开启
    public final static int decorateStartLevel = 20;        //装饰开启
    public final static int rankStartLevel = 28;
    /**
     * 1/30 ≈ 0.0333, and DoubleAnimationGap is exactly twice that at 1/15 ≈ 0.0667, so a step at
     * the double rate lasts two normal steps.
     */
    public final static float AnimationGap = 1f / 30f;
    public final static float DoubleAnimationGap = 1f / 15f;

    public static final boolean Prefs_Yindaoed = false;
    public static final int Prefs_GameSolved = 0;
    /**
     * The two item counts are not final, so their starting values (100 coins, 0 brushes) can be
     * rewritten at run time. The neighbouring Prefs_ flags are final.
     */
    public static int Prefs_CoinNum = 100;

    public static int Prefs_BrushNum = 0;
    /**
     * The two cooldown values, 60f and 120f, are floats. The 120 value is exactly double the 60
     * one.
     */
    public static final float interstitialColdDown_60 = 60f;
    public static final float interstitialColdDown_120 = 120f;

    /**
     * The show time 0.5f is longer than the hide time 0.3f, so a panel appears more slowly than it
     * disappears.
     */
    public final static float PanelShowTime = 0.5f;
    public final static float PanelHideTime = 0.3f;

    public final static String MuseoSansRounded500_47_Path = "ui/gongyong/font/MuseoSansRounded-500_47_1.fnt";
    public final static String t500museo_30_Path = "ui/gameplayNew/font/500museo_30.fnt";


    public final static String dayUIPath = "ui/Json/gongyong/day.json";


    /**
     * Equals Integer.MAX_VALUE, which is 2,147,483,647. Adding 1 to it in int arithmetic wraps to
     * Integer.MIN_VALUE, so any counter compared against it must not be incremented past it.
     */
    public final static int MAX_INTEGER = Integer.MAX_VALUE;

    public static String MUSIC_BGM_PATH = "audio/music/bgm.ogg";

    public static String SFX_BUTTONPOPOUT_PATH = "audio/sfx/button_popout.ogg";

    public static String SFX_USEITEM_PATH = "audio/sfx/useitem.ogg";

    public static String SFX_WORD_PATH = "audio/sfx/word.ogg";

    public static String SFX_WORDINVALID_PATH = "audio/sfx/wordinvalid.ogg";

    public static String SFX_WORDREPEAT_PATH = "audio/sfx/wordrepeat.ogg";

    public static String SFX_APPEAR_PATH = "audio/sfx/appear.ogg";

    public static String SFX_HIT_PATH = "audio/sfx/hit.ogg";

    public static String SFX_REACH_PATH = "audio/sfx/reach.ogg";

    public static String SFX_BEEFLY_PATH = "audio/sfx/beefly.ogg";

    public static String SFX_HIVE_PATH = "audio/sfx/hive.ogg";

    public static String SFX_LEVEL_START_PATH = "audio/sfx/levelStart_sound.ogg";

    public static String SFX_LEVEL_EXIT_PATH = "audio/sfx/levelExit_sound.ogg";

    public final static String SFX_REWARD_PATH = "audio/sfx/reward.ogg";

    public final static String SFX_COINCLAIM_PATH = "audio/sfx/coinclaim.ogg";

    public final static String SFX_PAOPAO_CLAIM_PATH = "audio/sfx/paopao_claim.ogg";

    public final static String SFX_WORDFLY_PATH = "audio/sfx/wordfly.ogg";

    /**
     * Has seven entries, so index 0 is tap_1.ogg and index 6 is tap_7.ogg. The array field itself
     * is not final, so the whole set can be replaced at run time.
     */
    public static String[] SFX_TAP_PATH = {
            "audio/sfx/tap_1.ogg",
            "audio/sfx/tap_2.ogg",
            "audio/sfx/tap_3.ogg",
            "audio/sfx/tap_4.ogg",
            "audio/sfx/tap_5.ogg",
            "audio/sfx/tap_6.ogg",
            "audio/sfx/tap_7.ogg"
    };

    public static String SFX_BUTTON_FLASH = "audio/sfx/buttonflash.ogg";

    public static String SFX_SHOW_DECORATE_THEME = "audio/sfx/show_decorate_theme.ogg";

    public static String SFX_SOFA_ICON_ITEM = "audio/sfx/sofa_icon_item.ogg";

    public static String SFX_DECORATE_JINDU = "audio/sfx/jindu_get.ogg";

    public static String SFX_DECORATE_NEW_ROOM = "audio/sfx/new_room.ogg";

    public static String SFX_LIGHTNING = "audio/sfx/lightning.ogg";

    public static String SFX_LIGHTNING_PLUCK = "audio/sfx/lightning_pluck.ogg";

    public static String SFX_PINATA_BREAK = "audio/sfx/pinata_break.ogg";

    public static String SFX_PINATA_ROPE = "audio/sfx/pinata_rope.ogg";

    /**
     * These limits are small positive counts (3, 3, 5 and 5) stored as compile-time constants.
     */
    public final static int SPELLING_BEE_START_DAY = 3;
    public final static int LIMIT_REWARD_MAX = 3;
    public final static int MAX_VIDEO_BTN_TIMES = 5;
    public final static int errorRemindNumLimit = 5;

    public final static int MAX_LEVEL_EXTRAWORD_NUM = 250;
    public final static int MAX_VIDEO_TIMES = 150;
    public static int showNovecesRewardPanelGameIs = 11;
    public final static int propRewardPanelValue = 100;
    /**
     * 1.5f × 60f evaluates to 90f, folded at compile time into a single float constant.
     */
    public final static float errorPropRewardPanelGameTime = 1.5f * 60f;
    public final static int errorPropRewardPanelTimes = 4;
    public final static int firstShowInterstitial = 10;
    public final static int firstShowBanner = 12;
    /**
     * A shared name plus fixed key strings. Every reader and writer must use exactly the same
     * strings to see the same stored values.
     */
    public static final String PREFS_NAME = "word";
    public static final String PopupInfo_condition = "PopupInfo_condition";             //弹窗游戏关数条件
    public static final String PopupInfo_CD = "PopupInfo_CD";             //弹窗cd时间
    public static final String UUID = "UUID";
    public static final String Popup_Bought_Count_ = "Popup_Bought_Count_";

    /**
     * Four rows of six ints each, with the first column rising 499, 999, 1999, 3999. Each row is
     * an int[] whose elements can still be changed even though the outer reference is final.
     */
    public final static int superBundleValue[][] = {{499, 800, 2, 2, 2, 10}, {999, 1800, 4, 4, 4, 20}, {1999, 4400, 9, 9, 9, 45}, {3999, 9800, 20, 20, 20, 100}};

    /**
     * Six rows of four ints each. The last two columns stay 0 in the first three rows and become
     * nonzero from the fourth row on, for example {999, 2350, 0, 20}.
     */
    public final static int normalShopValue[][] = {{99, 190, 0, 0}, {199, 390, 0, 0}, {499, 980, 0, 0}, {999, 2350, 0, 20}, {1999, 5000, 1, 30}, {4999, 13500, 1, 40}};

    /**
     * Each row pairs the same first value as the matching normalShopValue row with exactly twice
     * its second value. For example, 190 × 2 = 380 and 13500 × 2 = 27000, so editing one table
     * means updating the other to keep the ratio.
     */
    public final static int doubleShopValue[][] = {{99, 380}, {199, 780}, {499, 1960}, {999, 4700}, {1999, 10000}, {4999, 27000}};

    /**
     * Its single row starts with 499 and 980, the same first two values as the third
     * normalShopValue row, so a price change there needs the same change here.
     */
    public final static int recommendShopValue[][] = {{499, 980, 1}};

    /**
     * The three costs step by 60: 60, then 120 (double), then 180 (triple). They are not final, so
     * run-time code can change any of them independently.
     */
    public static int hintCost = 60;
    public static int fingerCost = 120;
    public static int fasthintCost = 180;

    /**
     * Both buy costs are final ints, 280 and 380, so unlike the item costs above they cannot
     * change at run time.
     */
    public static final int animalBuyCost = 280;
    public static final int festivalBuyCost = 380;

    // 底部字母布局，按字母个数索引
    public static final float[] bottomWoodSize = {0, 0, 0, 146, 146, 146, 126, 120};
    /**
     * Like bottomWoodSize, these arrays are indexed by the letter count. Indexes 0–2 hold 0 and
     * indexes 3–7 hold real sizes, so a count below 3 yields size 0 and a count above 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final float[] bottomLetterFontSize = {0, 0, 0, 120, 120, 120, 102, 98};
    /**
     * The B variant differs only in value, not in shape. It uses 130 instead of 120 for three to
     * five letters, and 96 instead of 98 for seven letters.
     */
    public static final float[] bottomLetterFontSizeB = {0, 0, 0, 130, 130, 130, 112, 96};

    // 3 到 7 个字母时各字母的坐标
    public static final float[][] POSITION_X = {
            {152f, 279.30573f, 24.694267f},
            {152f, 301f, 152f, 3f},
            {152f, 293.70743f, 237.67789f, 66.32211f, 10.292572f},
            {162f, 299.69806f, 297.966f, 162f, 26.034012f, 24.301956f},
            {165f, 291.65668f, 322.07056f, 233.72552f, 96.274506f, 7.9294586f, 38.34327f}
    };
    /**
     * Together with POSITION_X, row i has i + 3 entries, so the row index is the letter count
     * minus 3: three letters use row 0 and seven letters use row 4. Entry j of a row in POSITION_X
     * and POSITION_Y forms one point, and the X coordinates for three letters (24.69 and 279.31)
     * sit 127.31 on either side of 152.
     */
    public static final float[][] POSITION_Y = {
            {301f, 78.5f, 78.5f},
            {301f, 152f, 7f, 152f},
            {301f, 198.04352f, 34.0745f, 34.0745f, 198.04352f},
            {321f, 241.5f, 83.5f, 7f, 83.5f, 241.5f},
            {327f, 266.00534f, 129.14969f, 22.29004f, 22.290024f, 129.14966f, 266.0053f}
    };

    // 字母 A-Z 的偏移
    public static final float[] bottomLetterOffsetX = {0, 0, 0, 1.5f, 0, 0, 0, 0, -0.5f, -1, 0, 1, -0.5f, -0.5f, -0.5f, 1, -1, 0, -0.5f, 0, -0.5f, -0.5f, -0.5f, -0.5f, -0.5f, 0};
    /**
     * Has 26 entries, so index 0 is A and index 25 is Z. For example, D (index 3) gets +1 on Y
     * here and +1.5 on X in bottomLetterOffsetX.
     */
    public static final float[] bottomLetterOffsetY = {0, 0, 0, 1, 0, 0, 0, 0, 0, 2, 1, 2, 0, 0, 0, 0, 2, 1, 0, -0.5f, -0.5f, -0.5f, -1, -0.5f, -0.5f, 0};
    /**
     * Each of the four buju arrays also has 26 entries in A–Z order. The 120 and 80 suffixes mark
     * separate tables that are tuned independently, so an edit to one leaves the other unchanged.
     */
    public static final float[] bujuLetterOffsetX120 = {-1, -1, 0, 1, 0, 1, -1, 0, 0, -2, -1, 0, 0, 0, 0, 2, -1, 0, 0, 0, 0, 0, 0, 0, -1, 0};
    public static final float[] bujuLetterOffsetY120 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, -1, -1, -1, -1, -1, 0};
    /**
     * In this table most letters get an X shift of 0 or 1, and D and P get 2.
     */
    public static final float[] bujuLetterOffsetX80 = {1, 1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 0, 1, 1, 1, 1, 1, 1, 0, 0, 1};
    public static final float[] bujuLetterOffsetY80 = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1};

    /**
     * Sits beside kuaiBMapPath in gameplay/bg, but the field is final, so unlike that field it
     * cannot be redirected at run time.
     */
    public static final String festivalKuaiBMapPath = "gameplay/bg/FestivalPictures.CSV";

    public static final String fengKuaiBMapPath = "gameplay/bg/FengPictures.CSV";

    /**
     * The level data file is plain text in gameplay/data, while allDataPath points at a separate
     * text file under data.
     */
    public static final String DNA_LEVEL_DATA_PATH = "gameplay/data/BVersionData1_4_6.txt";
    public static final String allDataPath = "data/all.txt";

    /**
     * The quest configuration lives in a CSV directly under gameplay, separate from the quest
     * panel layouts kept under ui/Json/gongyong.
     */
    public static final String questDataPath = "gameplay/QuestConfig.csv";

}
