/*
 * Holds shared string values used as intent extra keys, analytics event names and parameters,
 * preference keys, screen names and storage path segments. Every field is static and not final, so
 * any code can reassign one, and every reader then sees the new value.
 */
package com.solbevo.mazastatus;

public class Constants {
    public static String menuKey = "menu";
    public static String submenuKey = "submenu";
    public static String choiceKey = "choice";
    public static String popupBgListKey = "popup_bglist";
    /**
     * Screen names. SplashActivity passes splashActivityName as the screen_name parameter of each
     * analytics event it logs.
     */
    public static String headMenuFragmentName = "HeadMenuFragment";
    public static String secondQuotListActivityName = "Second_Quot_List_Activity";
    public static String quatScrollPagesActivityName = "Quat_Scroll_Pages_Activity";
    public static String popupChildGridActivityName = "Popup_Window_Child_Grid_Activity";
    public static String displayShareResultCardName = "DisplayShareResultCard";
    public static String saveVideoFileActivityName = "SaveVideoFileActivity";
    public static String whatsAppStatusName = "WhatsAppStatus";
    public static String latestEditorGridName = "LatestEditorGrid";
   public static String fragmentListName = "FragmentList";
   public static String splashActivityName = "SplashActivity";

    /**
     * SplashActivity uses eventKey as the bundle key that carries the event label. It uses
     * startKey as the event name logged at launch and again when it opens FragmentList.
     */
    public static String whatsAppKey="whatsApp";
    public static String instagramKey="instagram";
    public static String saveInDeviceKey="saveInDevice";
    public static String shareAllKey="share_all";
    public static String shareCardKey="share_card";
    public static String shareTextKey="share_text";
    public static String eventKey="event";
    public static String shareAppKey="share_app";
    public static String facebookKey="facebook";
    public static String playStoreGamePageKey="play_store_game_page";
    public static String disclaimerKey="disclaimer";
    public static String onStartKey="onstart";
   public static String creationDateKey="CREATION_DATE";
   public static String startKey="start";
   public static String creationTimeKey="CREATION_TIME";
   public static String selectedLanguageKey="SelectedLanguage";
   public static String modifiedDateKey="MODIFIED_DATE";
   public static String currentLanguageKey="CurrentLanguage";
   public static String modifiedTimeKey="MODIFIED_TIME";
   public static String statusVideoFolder="statusvideo";
   public static String displayNameKey="DISPLAY_NAME";
   public static String statusImageFolder="statusimage";
   public static String urlKey="URL";
    public static String createdVideoFolder="createdvideo";
   /**
    * Ends with a separator, so a folder appended after it forms a nested path. For example,
    * storageDir + "/" + "iconSet/" + "head" gives storageDir/iconSet/head.
    */
   public static String iconSetDir="iconSet/";
   public static String jokeListLayout="activity_joke_list";
   public static String statusTempDir="status_sangrah/.tmp/";
   public static String mainHeadCountKey="MAIN_HEAD_COUNT";
   /**
    * These three fields hold the same value but are separate variables, so reassigning one leaves
    * the others unchanged.
    */
   public static String downloadsPath="Download/";
   public static String downloadsFolder="Download/";
   public static String downloadsDir="Download/";
   public static String downloadsFolderName="Downloads";
   public static String jokeKey="Joke";
   /**
    * SplashActivity reads pushMenuKey and pushSubmenuKey as string extras from its launching
    * intent. It forwards them, with pushOnKey, as int extras to FragmentList.
    */
   public static String pushMenuKey="push_menu";
   public static String pushSubmenuKey="push_submenu";
   public static String pushOnKey="push_on";
   /**
    * Event names used as analytics keys or values. SplashActivity logs requestEvent with the value
    * permissionEvent each time it asks for storage permission.
    */
   public static String shareEvent="share";
   public static String clickEvent="click";
   public static String selectEvent="select";
   public static String saveEvent="save";
   public static String requestEvent="request";
   public static String permissionEvent="permission";
   public static String exitAppEvent="exit_app";
   public static String dontExitAppEvent="dont_exit_app";
   public static String rateUsEvent="rate_us";
   public static String changeLanguageEvent="Change_Language";
}
