/*
 * Keeps one process-wide ad entry object that prunes cached .dex files on first creation and then
 * hands every request to a Manager it builds. getManager(Context,String,String) must run first; it
 * creates the instance under double-checked locking and runs the constructor's cleanup of the
 * private "tvb_dex" directory. That cleanup parses a version out of each .dex file name and
 * compares it with a reference version. It deletes files whose reference compares higher, or whose
 * third version part is 13 when the file compares higher, or whose name cannot be parsed. Nearly
 * every public method forwards to the shared manager field, usually through an overload chain that
 * fills in null views or listeners, preload false, and animation or mode 0. destory tears the
 * Manager down and clears the instance so the next getManager call starts over.
 */
package com.zalranex.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.zalranex.tv.ad.iface.Ad;
import com.zalranex.tv.ad.iface.AdCloseListener;
import com.zalranex.tv.ad.iface.AdListener;
import com.zalranex.tv.entity.Film;
import com.zalranex.tv.merge.IMergeAd;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Instances come only from the static getManager, because the constructor is private; all ad calls
 * go through the single manager field set at the end of construction.
 */
public class TVBADManager {
    /**
     * Volatile makes the unsynchronized first null check in getManager see a fully constructed
     * object once another thread has published it inside the lock.
     */
    private static volatile TVBADManager instance;
    /**
     * Package-private and assigned once, as the constructor's last step; destory shuts this
     * Manager down but does not null the field, so older references keep pointing at it.
     */
    Manager   manager;
    /**
     * Returns the same Manager that every forwarding method here uses, letting callers reach
     * members this class does not wrap.
     */
    public  Manager getManager(){
        return manager;
    }
    private TVBADManager(Context context, String appid, String channelid){
        // Delete cached dex files that are older than the SDK version (or unparsable)
        File dir = context.getDir("tvb_dex",Context.MODE_PRIVATE);
        if(dir.exists()){
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".dex");
                }
            });
            // listFiles returns null when the directory cannot be read, so this check skips the
            // cleanup instead of throwing; an empty listing also skips it.
            if(files!=null&& files.length>0){
                for (int i=0;i<files.length;i++){
                    File file = files[i];
                    String file_name = file.getName();
                    // This initial -1 is never read, because value is reassigned from version()
                    // before any use, and an exception jumps straight to the catch.
                    int value = -1;
                    try {
                        String fileVersion=null,referenceVersion="android2.3.2.0".substring(7);
                        if(file_name.startsWith("youling")){
                            fileVersion = file_name.split("v")[1];
                            fileVersion = fileVersion.substring(0,(fileVersion.length()-4));
                            referenceVersion="1.0.0.0";
                            TvbLog.e(referenceVersion+"===="+fileVersion+"   "+file_name);
                        }else {
                            fileVersion = file_name.split("v")[2];
                            fileVersion = fileVersion.substring(0,(fileVersion.length()-4));
                            fileVersion = fileVersion.substring(7);
                            TvbLog.e(referenceVersion+"===="+fileVersion+"   "+file_name);
                        }
                        // version returns 1 when the reference is higher, -1 when the file's
                        // version is higher, and 0 when they match over the shorter number of
                        // parts; non-numeric parts throw and also end in the outer catch.
                        value = version(referenceVersion,fileVersion);
                        if(value == 1){
                            file.delete();
                            TvbLog.e("删除文件",file.getName());
                        } else{
                            // This inner try keeps a failure in the extra check from reaching the
                            // outer catch, so such a file is kept rather than deleted; a result of
                            // 0 falls through here and is kept too.
                            try{
                                if(value==-1){
                                    int version = Integer.valueOf(fileVersion.split("\\.")[2]);
                                    if(version==13){
                                        file.delete();
                                        TvbLog.e("删除文件",file.getName());
                                    }
                                }
                            }catch (Exception e){

                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure in this file's block, whether a missing "v" segment, a
                        // name too short for substring, or a non-numeric part, deletes the file
                        // after printing the stack trace; other files in the loop are still
                        // processed.
                        e.printStackTrace();
                        file.delete();
                    }
                }
            }
        }
        // Built only after the cleanup, so Manager starts with the pruned directory. The static
        // instance field is still null while this runs, because getManager assigns it only after
        // this constructor returns.
        manager = new Manager(context,appid,channelid,this);
    }
    public void setAnimation(boolean animation){
        manager.setAnimation(animation);
    }
    private int version(String str1,String str2){
        String[] parts1 = str1.split("\\.");
        String[] parts2 = str2.split("\\.");
        // Limits the loop to the shorter array, so no index can go out of bounds when the two
        // versions have a different number of parts.
        int len = parts1.length>parts2.length?parts2.length:parts1.length;
        for (int i=0;i<len;i++){
            int value1 = Integer.valueOf(parts1[i]);
            int value2 = Integer.valueOf(parts2[i]);
            if(value1>value2){
                return 1;
            }else if(value1<value2){
                return  -1;
            }
        }
        return 0;
    }
    /**
     * Hands the Activity to the Manager's setTopCreate; getTopCreate reads back whatever the
     * Manager then reports.
     */
    public void setActivity(Activity activity){
        manager.setTopCreate(activity);
    }
    /**
     * The Context, appid and channelid are used only by the call that creates the instance; later
     * calls return the existing one and ignore their arguments until destory clears it.
     */
    public static TVBADManager getManager(Context context,String appid, String channelid) {
        if(instance==null){
            // The monitor is the interned string literal "TAG", so any other code in the process
            // that synchronizes on the same literal shares this lock. The second null check inside
            // stops two threads that both saw null from each building an instance.
            synchronized ("TAG"){
                if(instance==null){
                    instance =  new TVBADManager(context,appid,channelid);
                }
            }
        }
        return instance;
    }
    /**
     * The plaqueAd overloads forward to Manager.plaqueAd. Variants without a ViewGroup pass null
     * for rootGroup, and variants without a listener pass null for the listener.
     */
    @Deprecated
    public Ad plaqueAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm, final AdCloseListener listen) {
        return manager.plaqueAd(adLocationID,rootGroup,adFilm,listen);
    }
    @Deprecated
    public Ad plaqueAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm, final AdCloseListener listen, boolean preload) {
       return manager.plaqueAd(adLocationID,rootGroup,adFilm,listen,preload);
    }
    /**
     * Passes a null root group, so the Manager decides where the ad is placed when no container is
     * given.
     */
    @Deprecated
    public Ad plaqueAd(String adLocationID, final Film adFilm, final AdCloseListener listen) {
        return manager.plaqueAd(adLocationID,null,adFilm,listen);
    }
    @Deprecated
    public Ad plaqueAd(String adLocationID, final Film adFilm, final AdCloseListener listen, boolean preload) {
        return manager.plaqueAd(adLocationID,null,adFilm,listen,preload);
    }

    @Deprecated
    public Ad plaqueAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm) {
        return manager.plaqueAd(adLocationID,rootGroup,adFilm,null);
    }
    @Deprecated
    public Ad plaqueAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm, boolean preload) {
        return manager.plaqueAd(adLocationID,rootGroup,adFilm,null,preload);
    }

    @Deprecated
    public Ad plaqueAd(String adLocationID, final Film adFilm, boolean preload) {
        return manager.plaqueAd(adLocationID,null,adFilm,null,preload);
    }

    @Deprecated
    public Ad plaqueAd(String adLocationID, final Film adFilm) {
        return manager.plaqueAd(adLocationID,null,adFilm,null);
    }

    /**
     * The trailing int animation and the boolean preload are told apart by parameter type, so a
     * call with a literal int picks these forms and a literal boolean picks the preload forms.
     */
    @Deprecated
    public Ad plaqueAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm, AdCloseListener listener, final int animation) {
        return manager.plaqueAd(adLocationID,rootGroup,adFilm,listener,animation);

    }

    /**
     * Fullest plaqueAd form; the four overloads after it pass null for rootGroup, the listener, or
     * both into this same Manager call.
     */
    @Deprecated
    public Ad plaqueAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm, AdCloseListener listen, boolean preload, final int animation) {

        return manager.plaqueAd(adLocationID,rootGroup,adFilm,listen,preload,animation);
    }

    @Deprecated
    public Ad plaqueAd(String adLocationID, final Film adFilm, AdCloseListener listen, final int animation) {
        return manager.plaqueAd(adLocationID,null,adFilm,listen,animation);
    }

    @Deprecated
    public Ad plaqueAd(String adLocationID, final Film adFilm, AdCloseListener listen, boolean preload, final int animation) {
       return manager.plaqueAd(adLocationID,null,adFilm,listen,preload,animation);
    }

    @Deprecated
    public Ad plaqueAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm, final int animation) {
        return manager.plaqueAd(adLocationID,rootGroup,adFilm,null,animation);
    }

    @Deprecated
    public Ad plaqueAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm, boolean preload, final int animation) {
        return manager.plaqueAd(adLocationID,rootGroup,adFilm,null,preload,animation);
    }

    @Deprecated
    public Ad plaqueAd(String adLocationID, final Film adFilm, boolean preload, final int animation) {
        return manager.plaqueAd(adLocationID,null,adFilm,null,preload,animation);
    }

    @Deprecated
    public Ad plaqueAd(String adLocationID, final Film adFilm, final int animation) {
        return manager.plaqueAd(adLocationID,null,adFilm,null,animation);
    }

    /**
     * appQuitAd overloads take an AdListener instead of an AdCloseListener and no Film; the
     * listener forms go to Manager's three- and four-argument methods.
     */
    @Deprecated
    public Ad appQuitAd(String adLocationID, final ViewGroup rootGroup, final AdListener listen) {
        return manager.appQuitAd(adLocationID,rootGroup,listen);
    }

    @Deprecated
    public Ad appQuitAd(String adLocationID, final AdListener listen) {
        return manager.appQuitAd(adLocationID,null,listen);
    }

    /**
     * Unlike the listener forms, this one and the ones at 203, 218 and 222 call Manager overloads
     * that take fewer arguments instead of padding nulls here, so their defaults are whatever
     * those Manager methods apply.
     */
    @Deprecated
    public Ad appQuitAd(String adLocationID, final ViewGroup rootGroup) {
        return manager.appQuitAd(adLocationID,rootGroup);
    }
    @Deprecated
    public Ad appQuitAd(String adLocationID) {
        return manager.appQuitAd(adLocationID);
    }

    @Deprecated
    public Ad appQuitAd(String adLocationID, final ViewGroup rootGroup, final AdListener listen, boolean preload) {
        return manager.appQuitAd(adLocationID,rootGroup,listen,preload);
    }

    @Deprecated
    public Ad appQuitAd(String adLocationID, final AdListener listen, boolean preload) {
        return manager.appQuitAd(adLocationID,null,listen,preload);
    }

    @Deprecated
    public Ad appQuitAd(String adLocationID, final ViewGroup rootGroup, boolean preload) {
        return manager.appQuitAd(adLocationID,rootGroup,preload);
    }
    @Deprecated
    public Ad appQuitAd(String adLocationID, boolean preload) {
        return manager.appQuitAd(adLocationID,preload);
    }

    /**
     * The five-argument patchAd is the entry for the non-preload forms; the overloads through 262
     * reach it directly or by filling null root group, null listener, or animation 0.
     */
    @Deprecated
    public Ad patchAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm,  AdCloseListener listener, final int animation) {
        return manager.patchAd(adLocationID,rootGroup,adFilm,listener,animation);
    }

    /**
     * Animation 0 is passed directly to the Manager rather than through the overload above, with
     * the same result.
     */
    @Deprecated
    public Ad patchAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm,  AdCloseListener listener) {
        return manager.patchAd(adLocationID,rootGroup,adFilm,listener,0);
    }

    @Deprecated
    public Ad patchAd(String adLocationID, final Film adFilm,  AdCloseListener listener) {
        return patchAd(adLocationID,null,adFilm,listener,0);
    }

    @Deprecated
    public Ad patchAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm) {
        return patchAd(adLocationID,rootGroup,adFilm,null,0);
    }

    @Deprecated
    public Ad patchAd(String adLocationID, final Film adFilm) {
        return patchAd(adLocationID,null,adFilm,null,0);
    }

    public Ad patchAd(String adLocationID, final Film adFilm,  AdCloseListener listener, final int animation) {
        return patchAd(adLocationID,null,adFilm,listener,animation);
    }

    @Deprecated
    public Ad patchAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm, final int animation) {
        return patchAd(adLocationID,rootGroup,adFilm,null,animation);
    }
    @Deprecated
    public Ad patchAd(String adLocationID, final Film adFilm, final int animation) {
        return patchAd(adLocationID,null,adFilm,null,animation);
    }

    /**
     * Fullest patchAd with preload; its last argument is named mode here, and the overloads after
     * it pass either 0 or their animation value into that slot.
     */
    @Deprecated
    public Ad patchAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm,  AdCloseListener listener, boolean preload, int mode) {
        return manager.patchAd(adLocationID,rootGroup,adFilm,listener,preload,mode);
    }

    @Deprecated
    public Ad patchAd(String adLocationID, final Film adFilm,  AdCloseListener listener, boolean preload) {
        return patchAd(adLocationID,null,adFilm,listener,preload,0);
    }

    @Deprecated
    public Ad patchAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm, boolean preload) {
        return patchAd(adLocationID,rootGroup,adFilm,null,preload,0);
    }
    @Deprecated
    public Ad patchAd(String adLocationID, final Film adFilm, boolean preload) {
        return patchAd(adLocationID,null,adFilm,null,preload,0);
    }
    /**
     * Forwards its animation argument into the mode parameter of the six-argument overload, so
     * animation and mode share one Manager argument.
     */
    @Deprecated
    public Ad patchAd(String adLocationID, final Film adFilm,  AdCloseListener listener, boolean preload, final int animation) {
        return patchAd(adLocationID,null,adFilm,listener,preload,animation);
    }


    @Deprecated
    public Ad patchAd(String adLocationID, final ViewGroup rootGroup, final Film adFilm, boolean preload, final int animation) {
        return patchAd(adLocationID,rootGroup,adFilm,null,preload,animation);
    }

    @Deprecated
    public Ad patchAd(String adLocationID, final Film adFilm, boolean preload, final int animation) {
        return patchAd(adLocationID,null,adFilm,null,preload,animation);
    }


    /**
     * pauseAd overloads reach the two Manager.pauseAd forms, with or without preload, filling null
     * for the missing root group or AdListener.
     */
    @Deprecated
    public Ad pauseAd(String displayPosID, final ViewGroup rootGroup, final Film film, final AdListener listen) {
        return manager.pauseAd(displayPosID,rootGroup,film,listen);
    }

    @Deprecated
    public Ad pauseAd(String displayPosID, final Film film, final AdListener listen) {
        return pauseAd(displayPosID,null,film,listen);
    }

    @Deprecated
    public Ad pauseAd(String displayPosID, final ViewGroup rootGroup, final Film film) {
        return pauseAd(displayPosID,rootGroup,film,null);
    }

    @Deprecated
    public Ad pauseAd(String displayPosID, final Film film) {
        return pauseAd(displayPosID,null,film,null);
    }

    /**
     * Fullest pauseAd form; the three overloads below route here with nulls and keep the caller's
     * preload flag.
     */
    @Deprecated
    public Ad pauseAd(String displayPosID, final ViewGroup rootGroup, final Film film, final AdListener listen, boolean preload) {
        return manager.pauseAd(displayPosID,rootGroup,film,listen,preload);
    }

    @Deprecated
    public Ad pauseAd(String displayPosID, final Film film, final AdListener listen, boolean preload) {
        return pauseAd(displayPosID,null,film,listen,preload);
    }

    @Deprecated
    public Ad pauseAd(String displayPosID, final ViewGroup rootGroup, final Film film, boolean preload) {
        return pauseAd(displayPosID,rootGroup,film,null,preload);
    }

    @Deprecated
    public Ad pauseAd(String displayPosID, final Film film, boolean preload) {
        return pauseAd(displayPosID,null,film,null,preload);
    }

    /**
     * quitAd mirrors pauseAd: missing root groups and listeners become null, and only the four-
     * and five-argument forms call the Manager.
     */
    @Deprecated
    public Ad quitAd(String quitPosID, final ViewGroup rootGroup, Film adFilm, AdListener listen) {
        return manager.quitAd(quitPosID,rootGroup,adFilm,listen);
    }

    @Deprecated
    public Ad quitAd(String quitPosID, Film adFilm, AdListener listen) {
        return quitAd(quitPosID,null,adFilm,listen);
    }

    @Deprecated
    public Ad quitAd(String quitPosID, final ViewGroup rootGroup, Film adFilm) {
        return quitAd(quitPosID,rootGroup,adFilm,null);
    }

    @Deprecated
    public Ad quitAd(String quitPosID, Film adFilm) {
        return quitAd(quitPosID,null,adFilm,null);
    }

    @Deprecated
    public Ad quitAd(String quitPosID, final ViewGroup rootGroup, Film adFilm, AdListener listen, boolean preload) {
        return manager.quitAd(quitPosID,rootGroup,adFilm,listen,preload);
    }

    @Deprecated
    public Ad quitAd(String quitPosID, Film adFilm, AdListener listen, boolean preload) {
        return quitAd(quitPosID,null,adFilm,listen,preload);
    }

    @Deprecated
    public Ad quitAd(String quitPosID, final ViewGroup rootGroup, Film adFilm, boolean preload) {
        return quitAd(quitPosID,rootGroup,adFilm,null,preload);
    }

    @Deprecated
    public Ad quitAd(String quitPosID, Film adFilm, boolean preload) {
        return quitAd(quitPosID,null,adFilm,null,preload);
    }

    /**
     * splashAd overloads use an AdCloseListener and no Film; each shorter form passes null for
     * what it omits into one of the two Manager calls.
     */
    @Deprecated
    public Ad splashAd(String adLocationID, ViewGroup rootView, AdCloseListener listen) {
        return manager.splashAd(adLocationID,rootView,listen);
    }
    @Deprecated
    public Ad splashAd(String adLocationID, AdCloseListener listen) {
        return splashAd(adLocationID,null,listen);
    }
    @Deprecated
    public Ad splashAd(String adLocationID, ViewGroup rootView) {
        return splashAd(adLocationID,rootView,null);
    }
    @Deprecated
    public Ad splashAd(String adLocationID) {
        return splashAd(adLocationID,null,null);
    }
    @Deprecated
    public Ad splashAd(String adLocationID, ViewGroup rootView, AdCloseListener listen, boolean preload) {
        return manager.splashAd(adLocationID,rootView,listen,preload);
    }
    @Deprecated
    public Ad splashAd(String adLocationID, AdCloseListener listen, boolean preload) {
        return splashAd(adLocationID,null,listen,preload);
    }
    @Deprecated
    public Ad splashAd(String adLocationID, ViewGroup rootView, boolean preload) {
        return splashAd(adLocationID,rootView,null,preload);
    }
    @Deprecated
    public Ad splashAd(String adLocationID, boolean preload) {
        return splashAd(adLocationID,null,null,preload);
    }

    /**
     * screenAd overloads follow the same pattern with an AdListener; the Manager is called only
     * from this form and the preload form at 430.
     */
    @Deprecated
    public Ad screenAd(String adLocationID, ViewGroup rootView, AdListener listen) {
    return manager.screenAd(adLocationID,rootView,listen);
}
    @Deprecated
    public Ad screenAd(String adLocationID, AdListener listen) {
        return screenAd(adLocationID,null,listen);
    }
    @Deprecated
    public Ad screenAd(String adLocationID, ViewGroup rootView) {
        return screenAd(adLocationID,rootView,null);
    }
    @Deprecated
    public Ad screenAd(String adLocationID) {
        return screenAd(adLocationID,null,null);
    }
    @Deprecated
    public Ad screenAd(String adLocationID, ViewGroup rootView, AdListener listen, boolean preload) {
    return manager.screenAd(adLocationID,rootView,listen,preload);
}
    @Deprecated
    public Ad screenAd(String adLocationID, AdListener listen, boolean preload) {
        return screenAd(adLocationID,null,listen,preload);
    }
    @Deprecated
    public Ad screenAd(String adLocationID, ViewGroup rootView, boolean preload) {
        return screenAd(adLocationID,rootView,null,preload);
    }
    @Deprecated
    public Ad screenAd(String adLocationID, boolean preload) {
        return screenAd(adLocationID,null,null,preload);
    }

    /**
     * contentAd overloads likewise end in the three- or four-argument Manager.contentAd with nulls
     * for omitted parts.
     */
    @Deprecated
    public Ad contentAd(String adLocationID, ViewGroup rootView, AdListener listen) {
        return manager.contentAd(adLocationID,rootView,listen);
    }
    @Deprecated
    public Ad contentAd(String adLocationID, AdListener listen) {
        return contentAd(adLocationID,null,listen);
    }
    @Deprecated
    public Ad contentAd(String adLocationID, ViewGroup rootView) {
        return contentAd(adLocationID,rootView,null);
    }
    @Deprecated
    public Ad contentAd(String adLocationID) {
        return contentAd(adLocationID,null,null);
    }
    @Deprecated
    public Ad contentAd(String adLocationID, ViewGroup rootView, AdListener listen, boolean preload) {
        return manager.contentAd(adLocationID,rootView,listen,preload);
    }
    @Deprecated
    public Ad contentAd(String adLocationID, AdListener listen, boolean preload) {
        return contentAd(adLocationID,null,listen,preload);
    }
    @Deprecated
    public Ad contentAd(String adLocationID, ViewGroup rootView, boolean preload) {
        return contentAd(adLocationID,rootView,null,preload);
    }

    @Deprecated
    public Ad contentAd(String adLocationID, boolean preload) {
        return contentAd(adLocationID,null,null,preload);
    }
    /**
     * interactionAd takes no root group and no preload flag; the listener comes before the Film,
     * and either may be passed as null by the shorter forms.
     */
    @Deprecated
    public Ad interactionAd(String adLocationID, AdCloseListener listener, final Film adFilm) {
        return manager.interactionAd(adLocationID,listener,adFilm);
    }
    @Deprecated
    public Ad interactionAd(String adLocationID, AdCloseListener listener) {
        return interactionAd(adLocationID,listener,null);
    }
    @Deprecated
    public Ad interactionAd(String adLocationID, final Film adFilm) {
        return interactionAd(adLocationID,null,adFilm);
    }
    @Deprecated
    public Ad interactionAd(String adLocationID) {
        return interactionAd(adLocationID,null,null);
    }
    /**
     * The merge variants take an Activity first and the ad id last, and return IMergeAd instead of
     * Ad; forms without a preload flag pass false.
     */
    @Deprecated
    public IMergeAd mergeSplashAd(Activity activity, ViewGroup rootView, AdCloseListener listen,String adId) {
        return mergeSplashAd(activity,rootView,listen,false,adId);
    }
    @Deprecated
    public IMergeAd mergeSplashAd(Activity activity, AdCloseListener listen,String adId) {
        return mergeSplashAd(activity,null,listen,false,adId);
    }
    @Deprecated
    public IMergeAd mergeSplashAd(Activity activity,  ViewGroup rootView,String adId) {
        return mergeSplashAd(activity,rootView,null,false,adId);
    }
    @Deprecated
    public IMergeAd mergeSplashAd(Activity activity,String adId) {
        return mergeSplashAd(activity,null,null,false,adId);
    }
    /**
     * Fullest mergeSplashAd form and the only one that calls the Manager; the other seven reach it
     * with null root view and/or null listener.
     */
    @Deprecated
    public IMergeAd mergeSplashAd(Activity activity,  ViewGroup rootView, AdCloseListener listen, boolean preload,String adId) {
        return manager.mergeSplashAd(activity,rootView,listen,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeSplashAd(Activity activity,  AdCloseListener listen, boolean preload,String adId) {
        return mergeSplashAd(activity,null,listen,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeSplashAd(Activity activity,   ViewGroup rootView, boolean preload,String adId) {
        return mergeSplashAd(activity,rootView,null,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeSplashAd(Activity activity,  boolean preload,String adId) {

        return mergeSplashAd(activity,null,null,preload,adId);
    }



    /**
     * Every mergePatchAd form ends at the seven-argument overload at 567, with preload false when
     * absent and mode 0 when absent.
     */
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity, ViewGroup rootView, final Film adFilm, AdCloseListener listener,String adId) {
        return mergePatchAd(activity,rootView,adFilm,listener,false,adId,0);
    }
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity, Film adFilm, AdCloseListener listener,String adId) {
        return mergePatchAd(activity,null,adFilm,listener,false,adId,0);
    }
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity,  ViewGroup rootView, final Film adFilm,String adId) {
        return mergePatchAd(activity,rootView,adFilm,null,false,adId,0);
    }
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity, final Film adFilm,String adId) {
        return mergePatchAd(activity,null,adFilm,null,false,adId,0);
    }


    @Deprecated
    public IMergeAd mergePatchAd(Activity activity, ViewGroup rootView, final Film adFilm, AdCloseListener listener,String adId,int mode) {
        return mergePatchAd(activity,rootView,adFilm,listener,false,adId,mode);
    }
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity, Film adFilm, AdCloseListener listener,String adId,int mode) {
        return mergePatchAd(activity,null,adFilm,listener,false,adId,mode);
    }
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity,  ViewGroup rootView, final Film adFilm,String adId,int mode) {
        return mergePatchAd(activity,rootView,adFilm,null,false,adId,mode);
    }
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity,  final Film adFilm,String adId,int mode) {
        return mergePatchAd(activity,null,adFilm,null,false,adId,mode);
    }

    /**
     * Sole Manager call among the mergePatchAd overloads; argument order is activity, root, film,
     * listener, preload, ad id, mode.
     */
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity,  ViewGroup rootView, final Film adFilm, AdCloseListener listener, boolean preload,String adId,int mode) {
        return manager.mergePatchAd(activity,rootView,adFilm,listener,preload,adId,mode);
    }
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity,  Film adFilm, AdCloseListener listener, boolean preload,String adId) {
        return mergePatchAd(activity,null,adFilm,listener,preload,adId,0);
    }
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity, ViewGroup rootView, final Film adFilm, boolean preload,String adId) {
        return mergePatchAd(activity,rootView,adFilm,null,preload,adId,0);
    }
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity, final Film adFilm, boolean preload,String adId) {
        return mergePatchAd(activity,null,adFilm,null,preload,adId,0);
    }
    /**
     * Equivalent to the overload at 553 except that the caller supplies preload instead of false.
     */
    @Deprecated
    public IMergeAd mergePatchAd(Activity activity, Film adFilm, AdCloseListener listener, boolean preload,String adId, int mode) {
        return mergePatchAd(activity,null,adFilm,listener,preload,adId,mode);
    }

    @Deprecated
    public IMergeAd mergePatchAd(Activity activity, ViewGroup rootView, final Film adFilm, boolean preload,String adId, int mode) {
        return mergePatchAd(activity,rootView,adFilm,null,preload,adId,mode);
    }

    @Deprecated
    public IMergeAd mergePatchAd(Activity activity, final Film adFilm, boolean preload,String adId, int mode) {
        return mergePatchAd(activity,null,adFilm,null,preload,adId,mode);
    }
    /**
     * mergeScreenAd forms reach the overload at 613, the only one that calls the Manager, with
     * false for preload when none is given.
     */
    @Deprecated
    public IMergeAd mergeScreenAd(Activity activity, ViewGroup rootView, AdListener listen,String adId) {
        return mergeScreenAd(activity,rootView,listen,false,adId);
    }
    @Deprecated
    public IMergeAd mergeScreenAd(Activity activity, AdListener listen,String adId) {
        return mergeScreenAd(activity,null,listen,false,adId);
    }
    @Deprecated
    public IMergeAd mergeScreenAd(Activity activity,  ViewGroup rootView,String adId) {
        return mergeScreenAd(activity,rootView,null,false,adId);
    }
    @Deprecated
    public IMergeAd mergeScreenAd(Activity activity,String adId) {
        return mergeScreenAd(activity,null,null,false,adId);
    }
    @Deprecated
    public IMergeAd mergeScreenAd(Activity activity, ViewGroup rootView, AdListener listen, boolean preload,String adId) {
        return manager.mergeScreenAd(activity,rootView,listen,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeScreenAd(Activity activity, AdListener listen, boolean preload,String adId) {
        return mergeScreenAd(activity,null,listen,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeScreenAd(Activity activity,   ViewGroup rootView, boolean preload,String adId) {
        return mergeScreenAd(activity,rootView,null,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeScreenAd(Activity activity,  boolean preload,String adId) {
        return mergeScreenAd(activity,null,null,preload,adId);
    }

    /**
     * mergePauseAd forms take a Film and an AdListener and funnel into the six-argument overload
     * at 646.
     */
    @Deprecated
    public IMergeAd mergePauseAd(Activity activity, ViewGroup rootView, final Film adFilm, AdListener listener,String adId) {
        return mergePauseAd(activity,rootView,adFilm,listener,false,adId);
    }
    @Deprecated
    public IMergeAd mergePauseAd(Activity activity, final Film adFilm, AdListener listener,String adId) {
        return mergePauseAd(activity,null,adFilm,listener,false,adId);
    }
    @Deprecated
    public IMergeAd mergePauseAd(Activity activity,  ViewGroup rootView, final Film adFilm,String adId) {
        return mergePauseAd(activity,rootView,adFilm,null,false,adId);
    }
    @Deprecated
    public IMergeAd mergePauseAd(Activity activity, final Film adFilm,String adId) {
        return mergePauseAd(activity,null,adFilm,null,false,adId);
    }
    @Deprecated
    public IMergeAd mergePauseAd(Activity activity,  ViewGroup rootView, final Film adFilm, AdListener listener, boolean preload,String adId) {
        return manager.mergePauseAd(activity,rootView,adFilm,listener,preload,adId);
    }
    @Deprecated
    public IMergeAd mergePauseAd(Activity activity, final Film adFilm, AdListener listener, boolean preload,String adId) {
        return mergePauseAd(activity,null,adFilm,listener,preload,adId);
    }
    @Deprecated
    public IMergeAd mergePauseAd(Activity activity,   ViewGroup rootView, final Film adFilm, boolean preload,String adId) {
        return mergePauseAd(activity,rootView,adFilm,null,preload,adId);
    }
    @Deprecated
    public IMergeAd mergePauseAd(Activity activity, final Film adFilm, boolean preload,String adId) {
        return mergePauseAd(activity,null,adFilm,null,preload,adId);
    }

    /**
     * mergeQuitAd has the same shape as mergePauseAd, with the Manager called only from the
     * six-argument form at 682.
     */
    @Deprecated
    public IMergeAd mergeQuitAd(Activity activity, ViewGroup rootView, final Film adFilm, AdListener listener,String adId) {
        return mergeQuitAd(activity,rootView,adFilm,listener,false,adId);
    }

    @Deprecated
    public IMergeAd mergeQuitAd(Activity activity, final Film adFilm, AdListener listener,String adId) {
        return mergeQuitAd(activity,null,adFilm,listener,false,adId);
    }
    @Deprecated
    public IMergeAd mergeQuitAd(Activity activity,  ViewGroup rootView, final Film adFilm,String adId) {
        return mergeQuitAd(activity,rootView,adFilm,null,false,adId);
    }

    @Deprecated
    public IMergeAd mergeQuitAd(Activity activity, final Film adFilm,String adId) {
        return mergeQuitAd(activity,null,adFilm,null,false,adId);
    }

    @Deprecated
    public IMergeAd mergeQuitAd(Activity activity,  ViewGroup rootView, final Film adFilm, AdListener listener, boolean preload,String adId) {
        return manager.mergeQuitAd(activity,rootView,adFilm,listener,preload,adId);
    }

    @Deprecated
    public IMergeAd mergeQuitAd(Activity activity, final Film adFilm, AdListener listener, boolean preload,String adId) {
        return mergeQuitAd(activity,null,adFilm,listener,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeQuitAd(Activity activity,   ViewGroup rootView, final Film adFilm, boolean preload,String adId) {
        return mergeQuitAd(activity,rootView,adFilm,null,preload,adId);
    }

    @Deprecated
    public IMergeAd mergeQuitAd(Activity activity, final Film adFilm, boolean preload,String adId) {
        return mergeQuitAd(activity,null,adFilm,null,preload,adId);
    }



    /**
     * Synchronized on this instance, so concurrent interaction requests run one at a time; the
     * overload below calls this one on the same thread and re-enters the lock it already holds.
     */
    @Deprecated
    public synchronized IMergeAd mergeInteractionAd(Activity activity, AdCloseListener listener, final Film adFilm,String adId) {
        return  manager.mergeInteractionAd(activity,listener,adFilm,adId);
    }

    @Deprecated
    public synchronized IMergeAd mergeInteractionAd(Activity activity, final Film adFilm,String adId) {
        return mergeInteractionAd(activity,null,adFilm,adId);
    }



    /**
     * mergeContentAd forms default preload to false and end at the five-argument overload at 732.
     */
    @Deprecated
    public IMergeAd mergeContentAd(Activity activity, ViewGroup rootView, AdListener listen,String adId) {
        return mergeContentAd(activity,rootView,listen,false,adId);
    }
    @Deprecated
    public IMergeAd mergeContentAd(Activity activity, AdListener listen,String adId) {

        return mergeContentAd(activity,null,listen,false,adId);
    }
    @Deprecated
    public IMergeAd mergeContentAd(Activity activity,  ViewGroup rootView,String adId) {
        return mergeContentAd(activity,rootView,null,false,adId);
    }
    @Deprecated
    public IMergeAd mergeContentAd(Activity activity,String adId) {
        return mergeContentAd(activity,null,null,false,adId);
    }
    @Deprecated
    public IMergeAd mergeContentAd(Activity activity, ViewGroup rootView, AdListener listen, boolean preload,String adId) {
        return manager.mergeContentAd(activity,rootView,listen,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeContentAd(Activity activity,  AdListener listen, boolean preload,String adId) {
        return mergeContentAd(activity,null,listen,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeContentAd(Activity activity,   ViewGroup rootView, boolean preload,String adId) {
        return mergeContentAd(activity,rootView,null,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeContentAd(Activity activity,  boolean preload,String adId) {
        return mergeContentAd(activity,null,null,preload,adId);
    }



    /**
     * These first two mergeAppQuitAd forms go straight to the five-argument overload with preload
     * false.
     */
    @Deprecated
    public IMergeAd mergeAppQuitAd(Activity activity, ViewGroup rootView, AdListener listen,String adId) {
        return mergeAppQuitAd(activity,rootView,listen,false,adId);
    }

    @Deprecated
    public IMergeAd mergeAppQuitAd(Activity activity, AdListener listen,String adId) {
        return mergeAppQuitAd(activity,null,listen,false,adId);
    }


    /**
     * Reaches the five-argument form by way of the overload at 780 rather than directly; the
     * listener ends up null and preload false.
     */
    @Deprecated
    public IMergeAd mergeAppQuitAd(Activity activity,  ViewGroup rootView,String adId) {
        return mergeAppQuitAd(activity,rootView,false,adId);
    }
    /**
     * Chains through the overloads at 784 and 785 to pass null root view, null listener and
     * preload false.
     */
    @Deprecated
    public IMergeAd mergeAppQuitAd(Activity activity,String adId) {
        return mergeAppQuitAd(activity,false,adId);
    }

    @Deprecated
    public IMergeAd mergeAppQuitAd(Activity activity,  ViewGroup rootView, AdListener listen, boolean preload,String adId) {

        return manager.mergeAppQuitAd(activity,rootView,listen,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeAppQuitAd(Activity activity,  AdListener listen, boolean preload,String adId) {
        return mergeAppQuitAd(activity,null,listen,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeAppQuitAd(Activity activity,   ViewGroup rootView, boolean preload,String adId) {
        return mergeAppQuitAd(activity,rootView,null,preload,adId);
    }
    @Deprecated
    public IMergeAd mergeAppQuitAd(Activity activity,  boolean preload,String adId) {
        return mergeAppQuitAd(activity,null,null,preload,adId);
    }


    /**
     * mergePlaqueAd is the only merge family that takes both an Activity and a location id; the
     * shorter forms fill in null root group, null listener and preload false.
     */
    @Deprecated
    public IMergeAd mergePlaqueAd(Activity activity, String adLocationID, ViewGroup rootGroup, final Film adFilm, AdCloseListener listen, boolean preload) {
        return manager.mergePlaqueAd(activity,adLocationID,rootGroup,adFilm,listen,preload);
    }
    @Deprecated
    public IMergeAd mergePlaqueAd(Activity activity,String adLocationID, ViewGroup rootGroup, final Film adFilm, AdCloseListener listen) {
        return mergePlaqueAd(activity,adLocationID,rootGroup,adFilm,listen,false);
    }
    @Deprecated
    public IMergeAd mergePlaqueAd(Activity activity,String adLocationID,final Film adFilm, AdCloseListener listen, boolean preload) {
        return mergePlaqueAd(activity,adLocationID,null,adFilm,listen,preload);
    }
    @Deprecated
    public IMergeAd mergePlaqueAd(Activity activity,String adLocationID,final Film adFilm, AdCloseListener listen) {
        return mergePlaqueAd(activity,adLocationID,null,adFilm,listen,false);
    }
    @Deprecated
    public IMergeAd mergePlaqueAd(Activity activity,String adLocationID, ViewGroup rootGroup, final Film adFilm, boolean preload) {
        return mergePlaqueAd(activity,adLocationID,rootGroup,adFilm,null,preload);
    }
    @Deprecated
    public IMergeAd mergePlaqueAd(Activity activity,String adLocationID, ViewGroup rootGroup, final Film adFilm) {
        return mergePlaqueAd(activity,adLocationID,rootGroup,adFilm,null,false);
    }
    @Deprecated
    public IMergeAd mergePlaqueAd(Activity activity,String adLocationID,final Film adFilm, boolean preload) {
        return mergePlaqueAd(activity,adLocationID,null,adFilm,null,preload);
    }
    @Deprecated
    public IMergeAd mergePlaqueAd(Activity activity,String adLocationID,final Film adFilm) {

        return mergePlaqueAd(activity,adLocationID,null,adFilm,null,false);
    }

    /**
     * 创建一个Builer，
     */
    public Builder creadBuilder() {
        // Returns the Builder the Manager creates; this class adds nothing to it.
        return manager.creadBuilder();
    }

    /**
     * Reports whatever Activity the Manager holds, which setActivity sets through setTopCreate.
     */
    public Activity getTopCreate() {
        return manager.getTopCreate();
    }

    /**
     * Requires an existing instance, since the first line throws NullPointerException when
     * instance is null. Afterwards, the next getManager call builds a new instance with fresh
     * arguments and repeats the dex cleanup. References to the old instance still point at a
     * Manager whose destory has already run.
     */
    public static void destory(){
        instance.manager.destory();
        // Runs only after manager.destory returns, so an exception there leaves the instance in
        // place and later getManager calls keep returning it.
        instance = null;
    }
    /**
     * The app id comes from the Manager, not from the argument of a later getManager call, which
     * is ignored once an instance exists.
     */
    public String getAppId() {
        return manager.getAppId();
    }

    /**
     * Returns the Context the Manager keeps from construction, not one passed to any later
     * getManager call.
     */
    public Context getContext() {
        return manager.getContext();
    }
    /**
     * Hands the Runnable to the Manager, which decides the thread and timing; nothing here runs it
     * directly.
     */
    public  void submit(Runnable run){
        manager.submit(run);
    }
    /**
     * The delay value is passed through unchanged; its meaning and units are those of
     * Manager.submit.
     */
    public void submit(Runnable run,long delay){
        manager.submit(run,delay);
    }
}
