/*
 * Looks up UI strings by key in a properties file that is loaded lazily on the first translate
 * call and cached in a static field. The directory comes from a helper's getPath("Resource"),
 * found by reflection, when one has been registered; otherwise from ./Languages/<language>/, with
 * English as the fallback. loadInternationalizationMethod must run before the first translate call
 * to affect the directory, because the loaded table is never reloaded.
 */
package configurators.monitorgui.gui;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Properties;

public class Internationalization {
    
    private static Properties prop=null;
    
    private static Object theHelper=null;
    private static Method getPathMethod=null;
    
    public static String translate(String n) {
        if (prop==null) {
            // prop is assigned before the file is read, so the load is attempted only once; after
            // a failed load, later calls look keys up in an empty table.
            prop=new Properties();
            Locale defaultLocale=Locale.getDefault();
            String dirName=getPath("Resource");
            System.out.println("From getPath - "+dirName);
            if(dirName==null)
            {
                dirName="."+File.separator+"Languages"+File.separator+defaultLocale.getLanguage();
                // Any Chinese locale adds its country, so language "zh" with country "TW" reads
                // from ./Languages/zh-TW/.
                if(defaultLocale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()))
                    dirName+="-"+defaultLocale.getCountry();
                dirName+=File.separator;
            }
            else
            {
                dirName+=File.separator;
            }
            try {
                System.out.println(dirName+"monitorgui.ini");
                try (FileInputStream in=new FileInputStream(dirName+"monitorgui.ini")) {
                    prop.load(in);
                }
            } catch (Exception ex) {
                // If the chosen file cannot be read, the English file under the working directory
                // is tried instead.
                dirName="."+File.separator+"Languages"+File.separator+"en"+File.separator;
                try (FileInputStream in=new FileInputStream(dirName+"monitorgui.ini")) {
                    prop.load(in);
                } catch (Exception ex2){
                    // Only this first, failed call returns ""; later calls go on to getProperty.
                    return "";
                }
            }
        }
        // A key missing from the file returns null.
        return prop.getProperty(n);
    }
    
    /**
     * Looks only at the interfaces the helper's own class declares directly, and keeps the first
     * one whose name ends in "InternationalizationInterface" and has getPath(String); a null
     * helper changes nothing.
     */
    public static void loadInternationalizationMethod(Object helper) {
        if(helper!=null) {
            Class helperClass=helper.getClass();
            Class theInterfaces[]=helperClass.getInterfaces();
            for(int i=0;i<theInterfaces.length;i++) {
                String interfaceName=theInterfaces[i].getName();
                if(interfaceName.endsWith("InternationalizationInterface")) {
                    Class[] args={String.class};
                    try {
                        Method theMethod=theInterfaces[i].getMethod("getPath",args);
                        theHelper=helper;
                        getPathMethod=theMethod;
                        return;
                    } catch (Exception ex) {}
                }
            }
             System.out.println("Interface not found");
        }
    }
    /**
     * Returns null when no method is registered or when the call fails, and translate treats null
     * as a request for the default directory.
     */
    public static String getPath(String pathType) {
        if(getPathMethod!=null) {
            Object[] arguments={pathType};
            try {
                return (String)getPathMethod.invoke(theHelper,arguments);
            } catch (Exception ex) {
                return null;
            }
        } else return null;
    }
}
