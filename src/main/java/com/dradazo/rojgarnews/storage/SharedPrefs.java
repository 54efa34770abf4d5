/*
 * Wraps one private SharedPreferences file so that small string values, such as a user's ID, name
 * and email and a set of per-section values, persist across launches. The constructor opens the
 * file and creates a single Editor that every Save method reuses. Each getter reads one key and
 * falls back to a default: "0" for the ID and section keys, and "" for name, email and shortcut.
 * Each Save method puts one string and commits at once, so the value is on disk when the call
 * returns.
 */
package com.dradazo.rojgarnews.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    /**
     * Names the preferences file. getSHARED also reads a key with this same name, which no Save
     * method in this class writes, so from this class alone it yields "0".
     */
    private static final String SHARED= "Virtualsoftrojgarnews";
    private SharedPreferences sharedPreferences;
    /**
     * One Editor is kept for the object's life. Puts from different Save calls share it, and each
     * commit writes whatever is pending in it.
     */
    private SharedPreferences.Editor editor;

    private static final String NEWJOB= "Newjob";
    private static final String JOBRESULT= "Jobresult";
    private static final String JOBCALLLETTER= "Jobcallletter";
    private static final String GENERALKNOWLEDGE= "Generalknowledge";
    private static final String TEST= "Test";
    private static final String CURRENTAFFAIRS= "Currentaffairs";
    private static final String SHORTCUT= "Shortcut";
    private static final String IBPSEEXAMMATERIAL= "Ibpsexammaterial";
    private static final String IBPSEXAMPATTERN= "Ibpsexampattern";
    private static final String RATE= "Rate";
    private static final String STATUS= "Status";

    /**
     * These key strings are what is stored on disk. Renaming one, for example UID's "ID", leaves
     * values saved earlier unreadable under the new name.
     */
    private static final String UID= "ID";
    private static final String UNAME= "Name";
    private static final String UEMAIL= "Email";


    public SharedPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app. Because the name is fixed, every instance
        // built from any Context reads and writes the same file.
        this.sharedPreferences = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
        this.editor = sharedPreferences
                .edit();
    }

    public String getSHARED() {
        return sharedPreferences.getString(SHARED, "0");
    }
    public String getIBPSEEXAMMATERIAL() {
        return sharedPreferences.getString(IBPSEEXAMMATERIAL, "0");
    }
    public String getIBPSEXAMPATTERN() { return sharedPreferences.getString(IBPSEXAMPATTERN, "0"); }
    public String getRATE() { return sharedPreferences.getString(RATE, "0"); }
    public String getSTATUS() {
        return sharedPreferences.getString(STATUS, "0");
    }
    public String getNEWJOB() {return sharedPreferences.getString(NEWJOB, "0");}
    public String getJOBRESULT() {
        return sharedPreferences.getString(JOBRESULT, "0");
    }
    public String getJOBCALLLETTER() {
        return sharedPreferences.getString(JOBCALLLETTER, "0");
    }
    public String getGENERALKNOWLEDGE() {
        return sharedPreferences.getString(GENERALKNOWLEDGE, "0");
    }
    public String getTEST() {
        return sharedPreferences.getString(TEST, "0");
    }
    public String getCURRENTAFFAIRS() {
        return sharedPreferences.getString(CURRENTAFFAIRS, "0");
    }


    // Common getters
    public String getUID() {
        // Unlike name and email, the ID falls back to "0" rather than "", so code testing whether
        // an ID was saved compares against "0".
        return sharedPreferences.getString(UID, "0");
    }
    public String getUNAME() {
        return sharedPreferences.getString(UNAME, "");
    }
    public String getUEMAIL() {
        return sharedPreferences.getString(UEMAIL, "");
    }
    public String getSHORTCUT() {
        return sharedPreferences.getString(SHORTCUT, "");
    }

    // Save Status
    public void SaveSTATUS(String Status) {
        editor.putString(STATUS, Status);
        // commit() writes synchronously on the calling thread and returns a success flag that is
        // ignored here.
        editor.commit();
    }
    //Save CURRENTAFFAIRS
    public void SaveCURRENTAFFAIRS(String Currentaffairs) {
        editor.putString(CURRENTAFFAIRS, Currentaffairs);
        editor.commit();
    }
    //Save NEWJOB
    public void SaveNEWJOB(String Newjob) {
        editor.putString(NEWJOB, Newjob);
        editor.commit();
    }
    //Save JOBRESULT
    public void SaveJOBRESULT(String Jobresult) {
        editor.putString(JOBRESULT, Jobresult);
        editor.commit();
    }
    //Save JOBCALLLETTER
    public void SaveJOBCALLLETTER(String Jobcallletter) {
        editor.putString(JOBCALLLETTER, Jobcallletter);
        editor.commit();
    }
    //Save GENERALKNOWLEDGE
    public void SaveGENERALKNOWLEDGE(String Generalknowledge) {
        editor.putString(GENERALKNOWLEDGE, Generalknowledge);
        editor.commit();
    }
    //Save TEST
    public void SaveTEST(String Test) {
        editor.putString(TEST, Test);
        editor.commit();
    }

    // Common
    public void SaveUID(String Uid) {
        editor.putString(UID, Uid);
        editor.commit();
    }

    public void SaveUNAME(String Uname) {
        editor.putString(UNAME, Uname);
        editor.commit();
    }

    public void SaveUEMAIL(String Uemail) {
        editor.putString(UEMAIL, Uemail);
        editor.commit();
    }

    public void SaveSHORTCUT(String Shortcut) {
        editor.putString(SHORTCUT, Shortcut);
        editor.commit();
    }

    // IBPS E EXAM MATERIAL
    public void SaveIBPSEEXAMMATERIAL(String Ibpsexampattern) {
        editor.putString(IBPSEEXAMMATERIAL, Ibpsexampattern);
        editor.commit();
    }

    // IBPS EXAM PATTERN
    public void SaveIBPSEXAMPATTERN(String Ibpsexampattern) {
        editor.putString(IBPSEXAMPATTERN, Ibpsexampattern);
        editor.commit();
    }

    // RATE
    public void SaveRATE(String Rate) {
        editor.putString(RATE, Rate);
        editor.commit();
    }


}
