/*
 * Starts the application in two stages so that a loading screen can be shown between them. main
 * stores the arguments, applies the switches through parseArg, sets the Nimbus look and runs
 * loadMandatoryAppInfo. That stage resolves the working path, reads the configuration, picks the
 * IApplication implementation, prepares the database and loads the database settings.
 * continueAppLoading then checks instances, logs in from -user and -pass, and starts the
 * application. ExitApp and the shutdown hook share the cleanExit flag, so teardown runs after a
 * normal exit and is repeated only when ExitApp did not finish.
 */
package sytevel;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Scanner;

import javax.swing.UIManager;

import sytevel.application.ApplicationType;
import sytevel.application.GlobalVars;
import sytevel.application.IApplication;
import sytevel.application.bitpos.BitposApp;
import sytevel.application.europos.EuroposApp;
import sytevel.application.general.CmdSqlScriptRunner;
import sytevel.application.rompos.SyteVelApp;
import sytevel.common.Config;
import sytevel.common.ConsoleCommands;
import sytevel.common.LoggerRom;
import sytevel.common.Utils;
import sytevel.common.instances.InstancesManager;
import sytevel.common.licensing.StartupLicenseChecker;
import sytevel.common.licensing.ComputerInfo;
import sytevel.common.messaging.Messanger;
import sytevel.common.messaging.SystemMessages;
import sytevel.common.printer.JPrinterGlobal;
import sytevel.common.security.UserManager;
import sytevel.common.viewsManager.ViewManager;
import sytevel.common.viewsManager.ViewType;

/*
    pornirea aplicatiei are urmatoarea secventa:
    1. loadMandatoryAppInfo  - incarcarea celor mai importante elemente ale aplicatiei (interfata de baza, path si setari generale)
    2. continueAppLoading   - continuarea incarcarii elementelor
    Facem Asa pentru a avea incarcarea pe etape a aplicatiei, si astfel sa avem posibilitatea afisarii unei imaginii de loading.
*/

public class MainClass {

    /**
     * Chosen once by getApplicationType; ExitApp and the shutdown hook call exit on it.
     */
    public static IApplication currentApplication;
    /**
     * Set only at the end of continueAppLoading and checked there to refuse a second run.
     */
    public static boolean isLoaded;
    /**
     * Set by ExitApp after its teardown, so the shutdown hook that System.exit triggers does not
     * repeat it.
     */
    public static boolean cleanExit;
    /**
     * Kept because parseLogin reads the credentials later, in continueAppLoading, and not during
     * setupArgs.
     */
    public static String[] appArguments;

    public static void main(String[] args) {

        GlobalVars.isActivated = true;
        appArguments = args;
        isLoaded = false;
        GlobalVars.isRunning = true;
        
        // Switches are applied before the configuration file is read. Order in the argument list
        // matters: with "-cmd -noregdev" the -noregdev branch asks for a password, but with
        // "-noregdev -cmd" it does not, because isCommandFromCmdOn is still false when -noregdev
        // is parsed.
        setupArgs(appArguments);
        setNibusLook();
        loadMandatoryAppInfo();
        // Without a licence the registration window opens; it continues the loading once the
        // application is registered.
        if (StartupLicenseChecker.appIsRegistred())
            continueAppLoading();
        // The hook is registered only after loading; an exit during loading goes through ExitApp
        // alone.
        registerShutdownHook();
    }

    public static void loadMandatoryAppInfo() {
        SystemMessages.addTrace("versiune: " + ApplicationInfo.ApplicationVersion);
        Config.currentPath = getCurrentAppPath();
        // With an empty path an error is shown and ExitApp ends the process through System.exit,
        // so none of the later steps run.
        if (Config.currentPath.equals("")) {
            Messanger.showErrMessage("Eroare fatala! Nu se poate determina locatia curenta.", 2, 1);
            ExitApp();
        }
        if (!Config.readConfigurationFile())
            ExitApp();
            
        // The application type comes from the configuration file, so this has to follow
        // readConfigurationFile.
        currentApplication = getApplicationType();
        currentApplication.setApplicationAssets();
        // conexiune la BD & update
        GlobalVars.database.connect(Config.databasePath);
        // Settings are read from the database only after connect, update and any SQL scripts have
        // run.
        GlobalVars.database.update();
        // rulare script-uri sql
        CmdSqlScriptRunner sr = new CmdSqlScriptRunner();
        if (sr.canStart())
            sr.start();
		Config.readSettingsFromDb();
        }

    private static String getCurrentAppPath() {
        String path = "";
        try
        {
            // Resolves the classpath root "." through the system class loader to an absolute
            // directory. If the resource is missing, getResource returns null and the resulting
            // NullPointerException is caught as a RuntimeException, so the path falls back to the
            // process working directory.
            path = Paths.get(ClassLoader.getSystemClassLoader().getResource(".").toURI()).toFile().getAbsolutePath();
        }
        catch(URISyntaxException | RuntimeException e)
        {
            LoggerRom.LogFile("getCurrentAppPath()", "error", Utils.getMessageAndStackTrace(e));
            path = new File("").getAbsolutePath();
            SystemMessages.add("App path: " + path);
        }
        return path;
    }

    public static void continueAppLoading() {
        // A second call only logs an error and returns, so the application is never started twice.
        if (isLoaded)
        {
            LoggerRom.LogFile("contiuneAppLoading", "error", "Aplicatia este deja incarcata.");
            return;
        }

        // The loading view opens only when it is enabled and the interface type is not 1; the same
        // condition closes it below.
        if (Config.showLoadingScreen) {
            // afisare loading
            if(Config.defTipInterfata != 1)
                ViewManager.getInstance().openView(ViewType.LOADING);
        }        
        
        // verificare instante
		if (!InstancesManager.getInstance().canRunApplication())
			ExitApp();
		// parsare date autentificare
		parseLogin(appArguments);
		// init comenzi aplicatie
		currentApplication.setApplicationCommands();
		// pornire aplicatie curenta
		currentApplication.start();

        if (Config.showLoadingScreen) {
            // Inchidere loading screen daca mai este deschis
            if(Config.defTipInterfata != 1)
                ViewManager.getInstance().closeView(ViewType.LOADING);
        }
        // isLoaded is set before console command handling begins.
        isLoaded = true;
        if (Config.isCommandFromCmdOn)
        {
            // asteptare comenzi de la consola
            ConsoleCommands.start();
        }
    }

    private static IApplication getApplicationType() {
        // Any type not listed falls back to SyteVelApp, the same as ROMPOS_TEXT.
        switch(Config.tipAplicatie)
        {
            case ROMPOS_TEXT:
                return new SyteVelApp();
            case EUROPOS:
                return new EuroposApp();
            case BITPOS_ROMPOS:
                return new BitposApp();
            default:
                return new SyteVelApp();
        }
    }

    /**
     * Teardown order: clear the running flag, release the instance, dispose the printer, flush the
     * trace, disconnect the database, then exit the application. An exception stops the remaining
     * steps and leaves cleanExit false, so the shutdown hook triggered by System.exit(0) runs the
     * teardown again. The exit code is always 0.
     */
    public static void ExitApp() {
        try
        {
            GlobalVars.isRunning = false;
            InstancesManager.getInstance().closeInstance();
            if(JPrinterGlobal.Printer != null)
                JPrinterGlobal.Printer.Dispose();
        	SystemMessages.addTrace("inchidere aplicatie");
            SystemMessages.getInstance().flushTrace();
            GlobalVars.database.disconnect();
            currentApplication.exit();
            cleanExit = true;
        }
        catch(Exception ex)
        {
            // do nothing
        }
        System.exit(0);
    }

    private static void registerShutdownHook()
    {
        //
        // Registers a shutdown hook for the JVM
        //
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Repeats ExitApp's teardown without the trace flush and logs an abnormal exit,
                // but only when ExitApp did not complete, for example when the JVM stops for some
                // other reason.
                if(!cleanExit)
                {
                    GlobalVars.isRunning = false;
                    InstancesManager.getInstance().closeInstance();
                    if(JPrinterGlobal.Printer != null)
                        JPrinterGlobal.Printer.Dispose();
                    GlobalVars.database.disconnect();
                    currentApplication.exit();
                    LoggerRom.LogFile("ShutdownHook", "warning", "Abnormal exit.");
                }
            }
        }));
    }

    private static void setupArgs(String[] args) {
        // A null or empty array skips parsing; unknown arguments are ignored by parseArg.
        if (args == null || args.length == 0)
            return;
        for(String arg:args)
            parseArg(arg);
    }

    private static void parseLogin(String[] args) {
        String username = "";
        String password = "";
        boolean foundCredentials = false;

        try
        {
            // Each flag takes the next argument as its value and skips over it, so "-user u1 -pass
            // p1" gives u1 and p1. A flag in last position makes args[i + 1] throw, which shows
            // the error and exits. Unlike parseArg, these flags are matched case-sensitively.
            for(int i=0; i<args.length; i++)
            {
                if (args[i].equals("-user"))
                {
                    username = args[i + 1];
                    foundCredentials = true;
                    i++;
                }
                else if (args[i].equals("-pass"))
                {
                    password = args[i + 1];
                    foundCredentials = true;
                    i++;
                }
            }
        	// Login is tried when at least one flag appeared; a missing credential stays an empty
        	// string.
        	if(foundCredentials)
                UserManager.getInstance().loginUserFromCommand(username, password);
        } catch(Exception ex) {
            Messanger.showErrMessage("Eroare la logare. Formatul credentialelor este incorect.", 2, 2);
            ExitApp();
        }
    }

    // -noloadscr -test -trace -noregdev -cmd -multi
    private static void parseArg(String arg) {
        // Lowercasing with the English locale makes "-CMD" match "-cmd" whatever the default
        // locale is.
        switch (arg.toLowerCase(Locale.ENGLISH)) {
            case "-noloadscr":
                // optiunea interzice loading screen-ul
                Config.showLoadingScreen = false;
                break;
            case "-test":
                // intrare in sistemul de testare
                Config.isDebugMode = true;
            	SystemMessages.addTrace("modul de test = ON");
                break;
            case "-trace":
                // se afiseaza trace-ul de operatii in consola
                Config.isTraceOn = true;
            	SystemMessages.addTrace("trace = ON");
                break;
            case "-noregdev":
                // pornire fara inregistrare
                // in modul consola se cere parola
                if (Config.isCommandFromCmdOn)
                {
                	System.out.println("Introduceti parola: ");
                    // The prompt reads one line from standard input; the Scanner is kept in
                    // ConsoleCommands.input.
                    ConsoleCommands.input = new Scanner(System.in);
                    String pass = ConsoleCommands.input.nextLine();
                    // A wrong entry only logs a trace, and startup goes on.
                    if (getNoRegPass().equals(pass))
                    {
                        GlobalVars.isActivated = true;
						SystemMessages.addTrace("no registration = ON. Atentie programul este pornit fara licenta. Utilizarea acestuia fara consimtamant se pedepseste conform legilor in vigoare.");
                    }
                    else
                        SystemMessages.addTrace("parola incorecta. Programul va porni in modul normal de lucru.");
                }
                else
                    GlobalVars.isActivated = true;
                break;
            case "-cmd":
                // se porneste interfata Java de rulare cu comenzi de la tastatura (atentionare - procesarile in worker procesor sunt date pe Stop)
                Config.isCommandFromCmdOn = true;
                Config.isTraceOn = true;
            	SystemMessages.addTrace("trace = ON");
            	SystemMessages.addTrace("comanda program prin linie de comanda = ON");
            	SystemMessages.addTrace("procesarea fisierelor s-a suspendat automat.");
                // Console mode also turns tracing on and switches the worker off.
                GlobalVars.isWorkerOn = false;
                break;
            case "-multi":
                // se permite rularea mai multor instante ale programului
                Config.isMultipleInstancesOn = true;
            	SystemMessages.addTrace("multi-instance = ON. Programul va porni chiar daca sunt alte instante.");
                break;
            default:
                break;
        }
    }

    private static void setNibusLook() {
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try
        {
            // Looks for Nimbus by display name among the installed look-and-feels; any error is
            // only logged.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex)
        {
            LoggerRom.LogFile("setNibusLook", "error", Utils.getMessageAndStackTrace(ex));
        }
    }

    private static String getNoRegPass() {
        //
        //	formarea parolei
        //
        String step1 = ComputerInfo.fctScrambleOutside("201806");
        String step2 = ComputerInfo.fctScrambleDefaultStr(step1, "");
        String step3 = ComputerInfo.fctScrambleOutside(step2);
        return ComputerInfo.fctScrambleDefaultStr(step3, "");
    }
}
