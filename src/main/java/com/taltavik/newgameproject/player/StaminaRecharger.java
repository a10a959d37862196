/*
 * Tracks in static state when the stamina recharge ends, persisted through Storage as a
 * millisecond timestamp string, with "-1" meaning not recharging. load restores it at startup, and
 * refreshRecharge and startRecharge begin a five-minute countdown while stamina is below
 * maxStamina. getRechargeTimeText formats the time left.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.newgameproject.shop.Time;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Storage;

public class StaminaRecharger {
	public static long rechargeEndTime;
	public static String storageKey = "staminaRechargeDestTime";
	
	public static boolean recharging ;
	
	public static void reset() {
		rechargeEndTime = 0;
		recharging = false;
		storageKey = "staminaRechargeDestTime";
	}	
	
	public static long getRechargeEndTime(){
		return rechargeEndTime;	
	}
	
	public static String getRechargeTimeText(){
		
		// Milliseconds left until the end time, negative once it has passed, then turned into
		// seconds and narrowed to int for formatting.
		long milis = getRechargeEndTime() - PlatformService.getCurrentTime();
		
		long seconds = Time.toSeconds(milis);
		
		int intSeconds = (int)seconds;
		
		return Time.formatTime(intSeconds);
		
	}
	
	public static boolean isRecharging(){
		return recharging;
	}
	
	public static void load(){
		
		long defaultValue = PlatformService.currentTimeMillis() + 5 * 60 * 1000 ; //5 minutes
		
		// With nothing saved, the default end five minutes from now comes back, so the else branch
		// runs and recharging becomes true.
		String rechargeTimeStr = Storage.get(storageKey, defaultValue+"");
		
		if(rechargeTimeStr.equals("-1")){
			recharging = false;
			rechargeEndTime = defaultValue;
		}else{
			recharging = true;
			rechargeEndTime = Long.parseLong(rechargeTimeStr);
		}
		
		// Stamina below the maximum forces recharging even after a stored "-1", whose end time is
		// then the five-minute default saved here.
		if(PlayerProfile.stamina < PlayerProfile.maxStamina){
			Storage.save(storageKey, rechargeEndTime+"");
			recharging = true;
		}

		
	}
	
	public static void refreshRecharge(){
		
        if (PlayerProfile.stamina < PlayerProfile.maxStamina) {
            startRecharge();
        } else {
            Storage.save(storageKey, "-1");
            recharging = false;
        }
    }

    public static void startRecharge() {

        // Each call overwrites any running countdown with now plus 300000 ms.
        if (PlayerProfile.stamina < PlayerProfile.maxStamina) {
            long currentMiliseconds = PlatformService.currentTimeMillis();
            long rechargeTimeInMiliseconds = 5 * 60 * 1000; //5 minutes

            rechargeEndTime = currentMiliseconds + rechargeTimeInMiliseconds;

            Storage.save(storageKey, rechargeEndTime + "");
            recharging = true;
        }
    }
	
	public static void update(){
	}
	
}
