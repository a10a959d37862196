/*
 * Keeps PC and RC balances, plus running spend totals, in static fields. It loads them from
 * Storage and saves after each add or spend. In trial mode, PC amounts are converted with
 * Cost.convert and handled as RC, and USD checks count as RC. Spending past set totals triggers
 * side-pack events, and USD amounts are never stored.
 */
package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.GameManager;
import com.taltavik.gamemanager.GameView;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.shop.Cost;
import com.taltavik.newgameproject.shop.SidePacksManager;
import com.taltavik.platform.Storage;

// Currency types: 0 = PC, 1 = RC, 2 = USD
public class PlayerWallet {

    public static float rcBalance;
    public static float pcBalance;

    public static float spentRc;
    public static float spentPc;

    public static void resetBalances(){
        rcBalance = 0;
        pcBalance = 0;
    }

    /**
     * Saved values are read only once the prologue has been played. Before that, the balances are
     * set to 0 and the spend totals are left as they were.
     */
    public static void loadBalances(){

        if(PlayerProfile.prologuePlayed){

            pcBalance = Float.parseFloat(Storage.get("PC", "0"));
            rcBalance = Float.parseFloat(Storage.get("RC", "0"));
            spentPc = Float.parseFloat(Storage.get("SPEND_PC", "0"));
            spentRc = Float.parseFloat(Storage.get("SPEND_RC", "0"));
        }
        else {
            zeroBalances();
        }
    }

    public static void zeroBalances() {

        pcBalance = 0;
        rcBalance = 0;
    }

    /**
     * Example: outside trial mode with pcBalance 40, a cost of 50 in currency 0 returns false, and
     * any non-negative USD cost returns true.
     */
    public static boolean canAfford(float cost,int currency) {

        if(Game.trialMode && currency == 0){
            cost = Cost.convert(cost);
            currency = 1;
        }
        if(Game.trialMode && currency == 2){
            currency = 1;
        }

        // The negative check runs after trial conversion, so it sees the converted cost.
        if(cost < 0) return false;

        switch(currency){
            case 0:
                return cost <= pcBalance;

            case 1:
                return cost <= rcBalance;

            case 2:
                return true;

            default:
                return false;
        }
    }

    public static void addCurrency(float amount, int currency){

        switch(currency){
            case 0:

                // PC gains are truncated to an int, so adding 2.7 adds 2; RC gains in case 1 keep
                // their fraction.
                if(Game.trialMode){
                    rcBalance += (int) Cost.convert(amount);
                    Storage.save("RC", "" + rcBalance);
                }
                else{
                    pcBalance += (int) amount;
                    Storage.save("PC", "" + pcBalance);
                }

                break;

            case 1:

                rcBalance += amount;
                Storage.save("RC", "" + rcBalance);
                break;

            case 2:

                break;
        }
    }

    public static void spendCurrency(int amount, int currency){

        if(Game.trialMode && currency == 0){
            amount = (int) Cost.convert(amount);
            currency = 1;
        }

        switch(currency){
            case 0:

                // Remove the spent currency
                pcBalance -= amount;
                spentPc += amount;

                // Log the currency spent
                Storage.save("SPEND_PC", "" + spentPc);
                // log the new balance
                Storage.save("PC", "" + pcBalance);

                // The check runs after every PC spend once the total has reached 80, so the event
                // is triggered again on each later spend.
                if(spentPc >= 80){
                    SidePacksManager.trigger("EVENT_GOLD_SUPPLY");
                }

                break;

            case 1:

                rcBalance -= amount;
                spentRc += amount;

                // Log the currency spent
                Storage.save("SPEND_RC", "" + spentRc);

                // To keep track of shop bought items
                GameView currentView = GameManager.currentView;
                // RC spent while the view with id 500 is current is also added to the score.
                if(currentView != null && currentView.viewId == 500) {
                    ScoreManager.addScore(amount);
                }

                if(spentRc >= 20000){
                    SidePacksManager.trigger("EVENT_CASH_SUPPLY");
                }

                // log the new balance
                Storage.save("RC", "" + rcBalance);

                break;


            case 2:

                break;
        }
    }

    /**
     * Matching ignores case, and any name other than RC or PC, including USD, maps to 2.
     */
    public static int currencyTypeFromName(String key){

        if (key.equalsIgnoreCase("RC")) return 1;
        else if (key.equalsIgnoreCase("PC")) return 0;
        else return 2;

    }

    public static float getBalance(int currencyType) {

        // Any type other than 0, including 2, returns the RC balance.
        if(currencyType == 0) return pcBalance;
        else return rcBalance;
    }

    public static String currencySymbol(int currency){

        if(currency == 1) return "~";
        else if(currency == 2) return "USD";
        else if(currency == 0) return "|";

        // Types other than 0, 1 and 2 get null.
        return null;
    }

    public static void initWallet(){

    }

}
