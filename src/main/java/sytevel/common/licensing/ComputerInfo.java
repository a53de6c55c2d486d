/*
 * Ties a stored activation key to this machine and checks whether it is still valid.
 * checkActivation reads the key from the registry. decryptRealKey undoes two hex-digit scrambles
 * and splits the result into a 25-character machine key, a six-digit expiry code and module bit
 * flags. GeneratePrimaryKey builds the expected machine key from hardware identifiers, and the two
 * keys are compared. If the key matches and has not expired, CheckForLicenseStatusAndUpdates posts
 * both keys to a web service whose single key/value reply can refuse the license or announce a
 * newer version. decryptRealKey reports the expiry date and module flags through its
 * PassDateByRefference and array arguments rather than its return value.
 */
package sytevel.common.licensing;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import sytevel.MainClass;
import sytevel.common.Config;
import sytevel.common.LoggerRom;
import sytevel.common.entities.ActionResult;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.views.LicenceMessageBoxView;
import sytevel.windows.WinRegistry;

public class ComputerInfo {
        
    private static int Asc(char ch){
        return (int)ch;
    }
    
    /**
     * Writes the number in base 2 by repeatedly taking the remainder of division by 2, then
     * left-pads with zeros to a multiple of four digits so each hex digit maps to exactly four
     * bits; for example 5 gives "101", padded to "0101", and 0 skips the loop and yields "0000".
     */
    private static String Bin(long lngNumber){
        try{
            String str = "";
            while (lngNumber > 0){
                str = String.valueOf(lngNumber % 2) + str;
                lngNumber /= 2;
            }
            if (str.length()%4 != 0){
                int nr = 4 - str.length()%4;
                for (int i = 0; i < nr; i++){
                    str = "0" + str;
                }
            }
            if (str == "") str = "0000";
            return str;
        }
        catch (Exception exc){
                throw exc;
        }
    }
    
    
    
    /**
     * Expands each hex digit of strModules into four 0/1 flags written in order into arrModules,
     * so digit i fills slots i*4 to i*4+3; for example "A3" sets slots 0 to 7 to 1,0,1,0,0,0,1,1.
     * Digits whose slots fall past the array end are ignored, so a 24-slot array uses only the
     * first six digits, and a non-hex character throws NumberFormatException.
     */
    private static void fctGetModulesStr(String strModules, long[] arrModules){
        try{
            String strTmp = "";
            for (int i = 0; i < strModules.length(); i++){
                strTmp = Bin(Integer.valueOf(strModules.substring(i, i + 1),16));
                for (int t = 0; t < 4; t++){
                    if (arrModules.length > (i*4 + t)){
                        arrModules[i*4 + t] = Long.valueOf(strTmp.substring(t, t + 1));   
                    }
                }
            }
        }
        catch (Exception ex){
                throw ex;
        }
    }

    
    

    /**
     * Reverses the key encoding by applying fctScrambleOutside and then fctScrambleDefaultStr with
     * no restrictions, and splits the resulting hex string by position. Characters 0 to 24 are
     * returned as the machine key, 25 to 30 go to fctGetValidationDate and fill
     * dtValidationDate.d, and the rest fill arrModules. A decoded string shorter than 31
     * characters throws StringIndexOutOfBoundsException, which callers treat as an invalid key.
     * The returned text is lowercase hex, so callers uppercase it before comparing.
     */
    public static String decryptRealKey(String strRealKey, PassDateByRefference dtValidationDate, long[] arrModules){
        try{
            String strTmp = "";
            String result = ""; //intoarce cheia decriptata pentru a fi comparata cu cheia primara
            strTmp = fctScrambleOutside(strRealKey);
            strTmp = fctScrambleDefaultStr(strTmp,"");
            result = strTmp.substring(0, 25);

                dtValidationDate.d = fctGetValidationDate(strTmp.substring(25, 25 + 6));

            fctGetModulesStr(strTmp.substring(31, strTmp.length()), arrModules);
            return result;
        }
        catch (Exception ex){
                throw ex;
        }
    }



    /**
     * Decodes a six-hex-digit expiry code laid out as month (1 digit), years after 2000 (2
     * digits), day (2 digits) and period type (1 digit).
     */
    public static Date fctGetValidationDate(String strValidationDate){
        Date functionReturnValue = new Date();
        Calendar tmpDate = Calendar.getInstance(Locale.ENGLISH);
        try{
            // The literal "00" bypasses decoding and yields a fixed far-off end date; Calendar.set
            // leaves the current time of day in place, so every result carries it.
            if (strValidationDate.equals("00")){
                tmpDate.set(2050, 11, 31);
                functionReturnValue = tmpDate.getTime();
            }
            else{
                int tmpFinalMonth = Integer.valueOf(strValidationDate.substring(0,1)  ,16);
                int tmpFinalYear = Integer.valueOf(strValidationDate.substring(1, 3)  ,16) + 2000;
                int tmpFinalDay = Integer.valueOf(strValidationDate.substring(3, 5),16);
                int licensePeriodTyp = Integer.valueOf(strValidationDate.substring(5, 6),16);

                

                // The decoded month is 1-based, hence the -1 for Calendar's 0-based months; the
                // default lenient Calendar rolls an out-of-range day into the following month.
                tmpDate.set(tmpFinalYear, tmpFinalMonth - 1, tmpFinalDay);

                // Period types 1, 3, 6 and 12 (hex C) swap calendar months for 30-day months: step
                // back that many months, then forward 30 days per month. For example day 15 of
                // month 7 with type 3 goes back to day 15 of month 4, and adding 90 days lands on
                // day 14 of month 7, since months 4 to 6 hold 91 days. Any other type keeps the
                // decoded date unchanged.
                switch(licensePeriodTyp){

                    case 1:
                        tmpDate.add(Calendar.MONTH, -1);
                        tmpDate.add(Calendar.DAY_OF_MONTH, 30);
                        break;
                    case 3:
                        tmpDate.add(Calendar.MONTH, -3);
                        tmpDate.add(Calendar.DAY_OF_MONTH, 90);
                        break;
                    case 6:
                        tmpDate.add(Calendar.MONTH, -6);
                        tmpDate.add(Calendar.DAY_OF_MONTH, 180);
                        break;
                    case 12:
                        tmpDate.add(Calendar.MONTH, -12);
                        tmpDate.add(Calendar.DAY_OF_MONTH, 360);
                        break;
                    default:
                        break;
                }

                functionReturnValue = tmpDate.getTime();
            }
            return functionReturnValue;
        }
        catch (Exception ex){
                throw ex;
        }


    }

    /**
     * Turns a character code from fctScrambleOutside back into a hex digit: 48 to 57 stay '0' to
     * '9' and 58 to 63 become 'A' to 'F' (58 gives 'A', 63 gives 'F'); anything else returns null.
     */
    private static String LiteraNr(long Nr){
        try{
            if (Nr >= 48 && Nr <= 57)
                return Character.toString((char)Nr);
            //numai cifre si literele de la A la F

            if (Nr < 58 || Nr > 63)
                return null;

            return Character.toString( (char)(Nr - 58 + 65));
        }
        catch (Exception ex){
                throw ex;
        }
    }

    /**
     * Strips dashes and spaces, appends strRestrictii, then reads the text two hex digits at a
     * time and XORs each byte with the character code at the same index of the fixed mask string,
     * writing the result back as two lowercase hex digits. For example byte 0x4A against a mask
     * character with code 0x49 gives "03". A trailing odd digit is dropped, and input longer than
     * twice the mask length throws StringIndexOutOfBoundsException. Since XOR with the same mask
     * undoes itself, one call both encodes and decodes.
     */
    public static String fctScrambleDefaultStr(String strScramble, String strRestrictii){
        try{
            String str = "";
            strScramble = strScramble.replaceAll("-", "");
            strScramble = strScramble.replaceAll(" ", "");
            
            strScramble+=strRestrictii;
            String mastersrl = "IDEXAMPLEVENDORCOSRL";
            
            String strTmp = "";

            for (int i = 0; i < strScramble.length() / 2; i++){
                strTmp = "";
                strTmp = Integer.toHexString(Integer.valueOf(strScramble.substring(i*2, i*2+2),16) ^ Asc(mastersrl.substring(i, i + 1).charAt(0)));
                // toHexString drops the leading zero for values below 16, so it is restored to
                // keep every byte at two digits and the positions read by decryptRealKey aligned.
                if (strTmp.length()==1) strTmp = "0"+strTmp;
                str += strTmp;
            }
            return str;
        }
        catch (Exception ex){
                throw ex;
        }
    }
    
    
    
    /**
     * Keeps the first hex digit and replaces every later digit with the XOR of that input digit
     * and the input digit before it. Prefixing "3" turns a digit into a code in 0x30 to 0x3F ('A'
     * becomes 0x3A), and the extra ^ 0x30 brings the XOR back into that range so LiteraNr can map
     * it to a digit; for example '1','2' give 0x31 ^ 0x32 ^ 0x30 = 0x33, which is '3'. Any non-hex
     * character throws NumberFormatException.
     */
    public static String fctScrambleOutside(String strScramble){
        try{
            String scr = strScramble.substring(0, 1);

            for (int i = 1; i < strScramble.length(); i++){
                scr += LiteraNr( Integer.valueOf("3" + strScramble.substring(i - 1, i),16) ^
                                 Integer.valueOf("3" + strScramble.substring(i, i + 1),16) ^ 0x30);
            }
           
            return scr;
        }
        catch (Exception ex){
                throw ex;
        }
    }
        
    
    /**
     * Runs the full startup license check and returns true only when the stored key decodes,
     * matches this machine, has not expired and the online check does not refuse it. Along the way
     * it shows messages for a missing or soon-expiring key and, unless Config.overrideDefMop is
     * set, sets Config.defMOP from module flag 14. Any unexpected exception is logged and counts
     * as not activated.
     */
    public static Boolean checkActivation(){
        SystemMessages.addTrace("Ci: verificare licenta");
        String primaryKey = "";
        String realKey = "";
        String regKey = "";
        long[] arrModules = new long[24];
        PassDateByRefference validationDate=new PassDateByRefference();
        try{
            
            // HKEY_LOCAL_MACHINE, vederea 32-bit a registrului
            regKey = WinRegistry.readString(-2147483646, "SOFTWARE\\ROMPOS2000\\ID", "ID", 512);
            
            // Keys of 30 or fewer characters are rejected up front as unregistered, before any
            // decoding is attempted.
            if(regKey == null || regKey.length()<=30)
            {
                Messanger.showErrMessage("Aceasta este o versiune neinregistrata! Va rugam inregistrati!",0,1);
                return false;
            }   
            
            realKey = GeneratePrimaryKey(LicensingApplicationType.ROMPOS_TEXT);
            if (realKey == "")
            {
                Messanger.showInfoMsgBox("Eroare generare cheie primara !");
                MainClass.ExitApp();
            }
            
            // A key that fails to decode, through too short a length or non-hex characters, is
            // rejected without any message to the user.
            try{
               primaryKey = decryptRealKey(regKey, validationDate, arrModules);
            }catch (Exception e){
               return false;
            }
            
            // Only the first 25 decoded characters are compared, so the generated machine key must
            // be exactly 25 characters for any key to match.
            if(!primaryKey.toUpperCase().equals(realKey)){
                return false;
            }
            else
            {
                if (Calendar.getInstance(Locale.ENGLISH).getTime().after(validationDate.d)){
                    Messanger.showErrMessage("Licenta a expirat! Va rugam reinregistrati !",2,1);
                    return false;
                }else
                {
                    // Truncation to whole days means less than a full day left gives 0, which
                    // takes the plural message; the warning appears only within the last 30 days.
                    long daysLeft = getDifferenceDays(Calendar.getInstance(Locale.ENGLISH).getTime(),validationDate.d);
                    if (daysLeft <= 30){
                             if (daysLeft == 1)
                                Messanger.showInfoMsgBox("Mai aveti o zi pana la expirarea licentei!");
                             else Messanger.showInfoMsgBox("Mai aveti " + String.valueOf(daysLeft) + " zile pana la expirarea licentei!");
                    }
                    
                    if ( !Config.overrideDefMop){
                        if (arrModules[14] != 0) Config.defMOP = 1; //modulul 14 determina Config.defMOP: 0-simplu, 1-MOP
                        else Config.defMOP = 0;
                    }
                    // A key that is valid locally still defers to the server, which can refuse it.
                    return CheckForLicenseStatusAndUpdates();
                }
            }
        }
        catch (Exception e){
            LoggerRom.LogFile("CheckActivation", "error", e.getMessage());
            return false;
        }  
    }
    
    /**
     * Returns whole days from d1 to d2, truncated toward zero, so 47 hours gives 1 and a negative
     * span gives a negative count.
     */
    private static long getDifferenceDays(Date d1, Date d2) {
    long diff = d2.getTime() - d1.getTime();
    long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    return diffDays;
    }
    
    /**
     * Formats the 31-multiplier hash from GetHashCode as uppercase hex, not a CRC, so lengths
     * vary: 2081 gives "821" and a negative hash gives eight two's-complement digits.
     */
    private static String GetCRC32(String value){
        return String.format("%02X",GetHashCode(value));
    }
    
    
    /**
     * Builds the machine key by concatenating hex hashes of the last six characters of the CPU id,
     * the board id and the network address, then appending the application type's numeric code.
     * Each hash can be 2 to 8 digits, so the total length depends on the hardware values. Any
     * failure, such as a CPU id shorter than six characters, is logged and yields null.
     */
    public static String GeneratePrimaryKey(LicensingApplicationType applicationType) {
        try{
            String primaryKey = "";
            String cpu = "";
            String motherboard = "";
            cpu = Windows.getWindowsCPUID();
            SystemMessages.addTrace("Ci : cpuId citit: " + cpu);
            motherboard = Windows.getWindowsBIOSID();
            SystemMessages.addTrace("Ci : motherboard sn: " + motherboard);
            String mac = Windows.GetNetworkAddress.getMac();

            int applicationTypeInt = applicationType.getValue();

            primaryKey = GetCRC32(cpu.substring(cpu.length() - 6)) + GetCRC32(motherboard) +  GetCRC32(mac) + String.valueOf(applicationTypeInt);
            return primaryKey.toUpperCase();
        }catch (Exception e){
            LoggerRom.error(e);
            return null;
        }
    }
    
    
    /**
     * Computes h = 31*h + c over the characters with int overflow wrapping, the same recurrence as
     * String.hashCode; an empty string gives 0 and "AB" gives 65*31 + 66 = 2081.
     */
    public static int GetHashCode(String originalString)
        {
            int h = 0;
            char val[] = originalString.toCharArray();
            int count = val.length;
            if (h == 0 && count > 0)
            {
                int off = 0;
                int len = count;
                for (int i = 0; i < len; i++)
                {
                    h = 31 * h + val[off++];
                }
                return h;
            }

            return h;
        }
    

    
    /**
     * Re-reads and decodes the registered key, sends it with the machine key and the fixed product
     * version string to the server, and acts on the single reply entry. Key 1 shows a refusal and
     * returns false, and key 2 announces the newer version named in the value. Any other key, an
     * empty reply or an exception returns true, so being offline or a server failure never blocks
     * startup.
     */
    public static boolean CheckForLicenseStatusAndUpdates() throws Exception{
        
        String primaryKey="";
        String regKey="";
        try{      
            String productVersion = "1.2.9.0";
            long[] arrModules = new long[24];
            regKey = WinRegistry.readString(-2147483646, "SOFTWARE\\ROMPOS2000\\ID", "ID", 512);
            PassDateByRefference validationDate=new PassDateByRefference();
            primaryKey = decryptRealKey(regKey, validationDate, arrModules);
            
            Map<Integer, String> _webLicenseAndVersionResponse = CheckUpdateAndLicenseStatus(primaryKey,regKey, productVersion);
            
            for (Integer key : _webLicenseAndVersionResponse.keySet()) {
               
               switch (key) {
                case 1:
                    Messanger.showErrMessage("Licenta nu a putut fi activata! Va rugam contactati Example Vendor !",2,1);
                    return false;
                case 2:
                {
                    ActionResult result = LicenceMessageBoxView.showDialog("<html>Este disponibila o noua versiune a aplicatiei: v." + _webLicenseAndVersionResponse.get(key) + "<br/>Pentru mai multe detalii contactati Example Vendor !</html>");
                    // When the dialog result is not successful, the server is told the notice for
                    // that version has been shown.
                    if (!result.isSucces)
                        ConfirmClientPopupStatus(primaryKey,_webLicenseAndVersionResponse.get(key));
                    return true;
                }      
                
            }
        }
        
        }catch(Exception ex)
        {
            SystemMessages.addTrace(ex.getMessage());
            return true;
        }
         
        return true;  
    }
    

/**
 * Posts the three values as a form-encoded body and parses the reply as a JSON object with an
 * integer "key" and a string "value", returned as a one-entry map. An empty body or any failure,
 * such as connection errors, an HTTP error status or malformed JSON, yields an empty map, with the
 * exception logged.
 */
public static Map<Integer,String> CheckUpdateAndLicenseStatus(String primary_key, String regKey, String application_version) {
     Map<Integer,String> ret = new HashMap<>();

        try {
            
            URL url = new URL("http://192.168.1.112:8080/api/UpdateAndVersions/CheckLicenseAndUpdateStatus");
                      
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("primary_key", primary_key);
            params.put("real_key", regKey);
            params.put("application_version", application_version);
            
            SystemMessages.addTrace("Apelare site: primary_key:" + primary_key + " real_key:***" + " application_version:" + application_version );
            
            StringBuilder postData = new StringBuilder();
            // LinkedHashMap keeps the parameters in insertion order; each name and value is
            // URL-encoded and pairs are joined with '&'.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");

            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
            conn.setConnectTimeout(5);
            conn.setDoOutput(true);
            conn.getOutputStream().write(postDataBytes);

            // getInputStream completes the exchange and throws for an HTTP error status, which
            // lands in the catch below.
            Reader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

            StringBuilder sb = new StringBuilder();
            for (int c; (c = in.read()) >= 0;)
                sb.append((char)c);
            String response = sb.toString();
            
            if (!response.isEmpty()){
                JSONObject myResponse = new JSONObject(response.toString());
                ret.put(myResponse.getInt("key"), myResponse.getString("value"));
                SystemMessages.addTrace("Raspuns - Key:" + myResponse.getInt("key") + " Value:" + myResponse.getString("value")  );
                return ret;
            }
            else{
                SystemMessages.addTrace("Raspuns - Key: " + " Value:" );
                return ret;
            } 
        }
            
           
        catch (Exception ex){ LoggerRom.error(ex);}
        
        
    return ret;
    }



/**
 * Posts the machine key and the version the user was shown, using the same form encoding; the
 * reply body is ignored and failures go only to the trace.
 */
public static void ConfirmClientPopupStatus(String primary_key,String latest_app_version) {

        try {
            
            URL url = new URL("http://192.168.1.112:8080/api/UpdateAndVersions/ConfirmClientPopupStatus");
                      
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("primary_key", primary_key);
            params.put("latest_app_version", latest_app_version);
            
            SystemMessages.addTrace("Apelare site: primary_key:" + primary_key + " latest_app_version:" + latest_app_version );
            
            StringBuilder postData = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (postData.length() != 0) postData.append('&');
                postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postData.append('=');
                postData.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            byte[] postDataBytes = postData.toString().getBytes("UTF-8");

            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
            conn.setConnectTimeout(5);
            conn.setDoOutput(true);
            conn.getOutputStream().write(postDataBytes);
            // cererea este trimisa efectiv abia la citirea raspunsului
            conn.getResponseCode();
                      
        }
            
           
        catch (Exception ex){ SystemMessages.addTrace("Error: " + ex.getMessage());}
        
        
    return;
    }



}
