package com.meltevel.indian.railway.offline;

/**
 * State shared between the screens: what the user picked on one screen is read on the next.
 * Strings start empty, never null, because the screens call length() on them.
 */
public class HelixTechnoHelper {

    public static String selected_train_no = "";
    public static String selected_train_name = "";
    public static String selected_station_name = "";
    public static String source_station_name = "";
    public static String destination_station_name = "";

    public static int selected_train_row_id;
    public static int selected_train_station_id;
    public static int source_station_id;
    public static int destination_station_id;

    /**
     * True when the route screen was opened from a station's or a station pair's train list; its
     * back key then goes through the interstitial.
     */
    public static boolean station_show_back_ad;

    public static String ad_mob_pub_id = "";
    public static String ad_mob_banner_ad_id = "";
    public static String ad_mob_native_ad_id = "";
    public static String ad_mob_interstitial_ad_id = "";
}
