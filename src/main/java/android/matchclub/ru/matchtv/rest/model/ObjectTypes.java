/*
 * Integer codes that tag model objects and list rows by kind. OnAirItem.getObjectType returns
 * ON_AIR_ITEM, while OnAirSchedule.getObjectType returns whatever code its type field holds. The
 * codes are plain ints rather than an enum, so they are compared by value, and no two constants
 * here share a number. Each section mostly keeps to its own numeric band: UI below 30, sports
 * 101–105, schedule 250–262 and chat 1000–1008. A new code therefore needs a number no other
 * constant uses, ideally inside its section's band.
 */
package android.matchclub.ru.matchtv.rest.model;

public class ObjectTypes {

    // ==== UI ====
    public static final int EMPTY = 9;
    public static final int ERROR = 10;
    public static final int BANNER = 11;
    public static final int BANNERS = 12;
    public static final int HEADER = 13;
    public static final int INFO = 14;
    public static final int CATEGORY = 20;
    public static final int SPORT = 21;
    public static final int CLUB = 22;
    public static final int BUTTON = 23;
    public static final int HIDDEN = 24;

    /**
     * Declared apart from the UI block but numbered just below it: 8, against EMPTY at 9.
     */
    public static final int LOADER = 8;

    // ==== SPORTS ====
    public static final int FOOTBALL_BEFORE = 101;
    public static final int FOOTBALL_PLAY = 102;
    public static final int FOOTBALL_AFTER = 103;
    public static final int HOCKEY = 104;
    public static final int BASKETBALL = 105;

    // ==== ON_AIR ====
    public static final int ON_AIR_ITEM = 205;
    public static final int ON_AIR_ITEM_UNSELECTED = 206;
    public static final int ON_AIR_ITEM_SELECTED = 207;

    // ==== NEWS ====
    public static final int NEWS = 215;
    public static final int NEWS_VIDEO = 216;
    public static final int NEWS_FILTER = 217;

    // ==== NEWS DETAIL ====
    public static final int NEWS_DETAIL_TITLE = 218;
    public static final int NEWS_DETAIL_TEXT = 219;
    public static final int NEWS_DETAIL_IMAGE = 220;
    public static final int NEWS_DETAIL_IMAGE_LINK = 221;
    public static final int NEWS_DETAIL_FOOTER = 222;

    // ==== SCHEDULE ====
    public static final int SCHEDULE = 250;
    /**
     * With SCHEDULE above, the schedule variants are declared out of numeric order but use each
     * number from 250 to 262 exactly once. SCHEDULE_NOW is 251 and SCHEDULE_NOW_PLAY is 261, so
     * the next free schedule code is 263.
     */
    public static final int SCHEDULE_DISABLED = 252;
    public static final int SCHEDULE_DISABLED_PURCHASE = 257;
    public static final int SCHEDULE_DISABLED_PURCHASED = 260;
    public static final int SCHEDULE_NOW = 251;
    public static final int SCHEDULE_NOW_PLAY = 261;
    public static final int SCHEDULE_NOW_PURCHASE = 256;
    public static final int SCHEDULE_NOW_PURCHASED = 259;
    public static final int SCHEDULE_PAST_ENABLED = 262;
    public static final int SCHEDULE_PURCHASE = 255;
    public static final int SCHEDULE_PURCHASED = 258;
    public static final int SCHEDULE_DATE = 253;
    public static final int SCHEDULE_DELIMETER = 254;


    // ==== SHOP ====
    public static final int SHOP = 501;
    /**
     * The shop codes run from 501 to 516 without gaps. CART_ITEM, declared further down, takes
     * 500, just below this run.
     */
    public static final int ORDER = 502;
    public static final int ORDER_ITEM = 503;
    public static final int PRICE = 504;
    public static final int ROTATOR = 505;
    public static final int PRODUCTS = 506;
    public static final int CATALOG = 507;
    public static final int ORDER_OPTIONS = 508;
    public static final int IMAGES = 509;
    public static final int PRODUCT_HEADER = 510;
    public static final int ORDER_OPTIONS_SIZE = 511;
    public static final int ORDER_OPTIONS_QUANTITY = 512;
    public static final int DESCRIPTION = 513;
    public static final int OFFER = 514;
    public static final int TOTAL_UI = 515;
    public static final int UI = 516;

    // ==== PAD ====
    public static final int PRODUCT = 400;
    public static final int PRODUCT_DETAIL = 401;
    public static final int PRODUCT_DETAIL_OPEN = 402;

    // ==== MENU ====
    public static final int MENU_ITEM_ROW = 310;
    /**
     * MENU_ITEM_* take 310–312 and NODE takes 300, while the separate MENU code at the bottom is
     * 1500, so the two menu sections cannot clash.
     */
    public static final int MENU_ITEM_HEADER = 311;
    public static final int MENU_ITEM_FOOTER = 312;
    public static final int NODE = 300;

    // ==== PLAYER ====
    public static final int PLAYER = 1102;
    /**
     * The player codes fill 1100–1104 out of declaration order; GROUP (1100) and GROUP_EXPAND
     * (1101) come last.
     */
    public static final int STAT = 1103;
    public static final int CHANNEL = 1104;
    public static final int GROUP = 1100;
    public static final int GROUP_EXPAND = 1101;

    // ==== CHAT ====
    public static final int CHAT = 1000;
    /**
     * The chat codes fill 1000–1008 out of declaration order, from CHAT_OWN at 1001 to CHAT_VIP at
     * 1008.
     */
    public static final int CHAT_SPECIAL  = 1007;
    public static final int CHAT_VIP = 1008;
    public static final int CHAT_OWN  = 1001;
    public static final int CHAT_OWN_SPECIAL = 1006;
    public static final int CHAT_QUOTED = 1002;
    public static final int CHAT_OWN_QUOTED = 1003;
    public static final int CHAT_SYSTEM = 1004;
    public static final int CHAT_ALERT = 1005;

    // ==== INAPP ====
    public static final int IA_PURCHASE_COINS = 350;
    public static final int IA_PURCHASE_ITEM = 351;

    // ==== SUBSCRIBTION ====
    public static final int SUBSCRIBTION = 700;

    // ==== PPV ====
    public static final int PPV = 1400;

    // ==== TICKET ====
    public static final int TICKET_CART_ITEM = 600;
    public static final int TICKET_SECTOR = 601;
    public static final int TICKET_EVENT = 602;
    public static final int PRICE_CATEGORY = 603;
    public static final int TICKET_ORDER = 604;

    // ==== GAMIFICATION ====
    public static final int PRIZE = 800;
    /**
     * DAILY_BONUS starts at 802 because SMART_TV takes 801 and the DEVICE codes take 806–809. This
     * run can therefore not grow past DAILY_BONUS_NEXT at 805 without a clash.
     */
    public static final int DAILY_BONUS = 802;
    public static final int DAILY_BONUS_DISABLE = 803;
    public static final int DAILY_BONUS_ACCEPTED = 804;
    public static final int DAILY_BONUS_NEXT = 805;
    public static final int GAME_WINNERS = 1300;
    public static final int GAME_POLL = 1301;
    public static final int GAME_FORECAST = 1302;
    public static final int GAME_FORECAST_SCORE = 1303;
    public static final int GAME_INTERACTIVE = 1304;
    public static final int USER_STAT = 1200;
    public static final int USER_STAT_TOP = 1201;
    public static final int USER_STAT_MY = 1202;
    // ==== PROMOS ====
    public static final int SMART_TV = 801;
    /**
     * The codes in this section form no single band: SMART_TV sits among the gamification numbers,
     * the events use 900–903, and CART_ITEM sits beside the shop run.
     */
    public static final int EVENT_READ = 900;
    public static final int EVENT_UNREAD = 901;
    public static final int EVENT_BONUS_READ = 902;
    public static final int EVENT_BONUS_UNREAD = 903;
    public static final int CART_ITEM = 500;
    // ==== DEVICE ====
    public static final int DEVICE = 806;
    /**
     * DEVICE and its three variants take 806–809, directly after DAILY_BONUS_NEXT at 805.
     */
    public static final int DEVICE_MOBILE = 807;
    public static final int DEVICE_TABLET = 808;
    public static final int DEVICE_TV = 809;
    // ==== MENU ====
    public static final int MENU = 1500;
}
