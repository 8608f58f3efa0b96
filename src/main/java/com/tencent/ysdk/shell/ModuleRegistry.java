/*
 * Keeps one process-wide registry that builds named BaseTask modules on demand from a fixed
 * name-to-class table and caches them by name. getModule returns a cached module. Once
 * loadDefaultModules has set enabled, getModule can also create a missing module through
 * loadModuleByName. That path re-checks the cache under the class lock, lets isModuleAllowed veto
 * some names, instantiates the class by reflection, calls onStart and only then stores the module.
 * initAllModules walks the cached modules and calls onStop on each, but only when FrameworkContext
 * reports the test domain.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModuleRegistry
{
    /**
     * Cache of started modules keyed by name. putModule writes to it while the ModuleRegistry
     * class lock is held; getModule and isModuleLoaded read it.
     */
    public final HashMap modules = new HashMap();
    /**
     * Gate for on-demand creation in getModule. Only loadDefaultModules sets it, and nothing in
     * this class clears it.
     */
    public boolean enabled;

    /**
     * Static name-to-class table that loadModuleByName looks names up in; every name loaded by
     * loadDefaultModules has an entry here.
     */
    public static final HashMap moduleClasses = new HashMap();

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * registry to other threads.
     */
    public static volatile ModuleRegistry instance = null;

    static
    {
        moduleClasses.put("user_qq", QqLoginModule.class);
        moduleClasses.put("user_wx", WxLoginModule.class);
        moduleClasses.put("user_guest", GuestLoginModule.class);
        moduleClasses.put("user_free_login", FreeLoginModule.class);
        moduleClasses.put("user",UserModule.class);
        moduleClasses.put("stat",StatModule.class);
        moduleClasses.put("report",ReportModule.class);
        moduleClasses.put("bugly",BuglyModuleImpl.class);
        moduleClasses.put("pay",PayModule.class);
        moduleClasses.put("icon",IconModule.class);
        moduleClasses.put("immersiveIcon",ImmersiveIconModule.class);

        moduleClasses.put("launchGift",LaunchGiftModule.class);
        moduleClasses.put("msgBox",MsgBoxImpl.class);
        moduleClasses.put("share",ShareModule.class);
        moduleClasses.put("h5game", H5GameModule.class);
        moduleClasses.put("antiAddiction",AntiAddictionModule.class);
        moduleClasses.put("user_phone",PhoneLoginModule.class);
    }

    /**
     * A null name falls back to the module's own tag. A null module, or a null name together with
     * a null tag, is dropped. Putting under an existing key replaces the earlier module.
     */
    private void putModule(String name, BaseTask moduleObj)
    {
        if (moduleObj == null)
        {
            return;
        }

        if ((moduleObj.tag == null) && (name == null))
        {
            return;
        }

        if (name == null)
        {
            name = moduleObj.tag;
        }

        modules.put(name, moduleObj);
    }

    /**
     * onStart runs before putModule, so getModule can only see a module after its startup has
     * returned. A reflection failure is printed and nothing is stored, so a later request will try
     * again. An object that is not a BaseTask is ignored.
     */
    private void createModule(String name, Class clazz)
    {
        try
        {
            if (!isModuleAllowed(name))
            {
                return;
            }

            Object obj = clazz.newInstance();
            if (obj instanceof BaseTask)
            {
                BaseTask module = (BaseTask) obj;
                module.onStart();
                putModule(name, module);
            }
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Vetoes the three modules whose app id from FrameworkContext is empty and allows every other
     * name. For example, with an empty wx app id, "user_wx" is logged and rejected, so
     * getModule("user_wx") returns null. loadModuleByName has already rejected null or empty names
     * before this runs.
     */
    private boolean isModuleAllowed(String name)
    {
        if (name.equals("user_qq"))
        {
            String appId = FrameworkContext.getInstance().getAppId();
            if (StringUtils2.isEmpty(appId))
            {
                DebugHelper.logQqLoginDisabled();
                return false;
            }
        }
        else if (name.equals("user_wx"))
        {
            String wxAppId = FrameworkContext.getInstance().getWxAppId();
            if (StringUtils2.isEmpty(wxAppId))
            {
                DebugHelper.logWxLoginDisabled();
                return false;
            }
        }
        else if (name.equals("pay"))
        {
            String payAppId = FrameworkContext.getInstance().getPayAppId();
            if (StringUtils2.isEmpty(payAppId))
            {
                DebugHelper.logPayDisabled();
                return false;
            }
        }

        return true;
    }

    /**
     * Double-checked locking on the class: the second null check inside the lock stops two racing
     * threads from each building a registry.
     */
    public static ModuleRegistry getInstance()
    {
        if (instance == null)
        {
            synchronized (ModuleRegistry.class)
            {
                if (instance == null)
                {
                    instance = new ModuleRegistry();
                }
            }
        }

        return instance;
    }

    /**
     * A key that maps to null counts as not loaded, so creation is attempted again.
     */
    private boolean isModuleLoaded(String moduleName)
    {
        if (modules.containsKey(moduleName) && modules.get(moduleName) != null)
        {
            Logger2.i("ModuleManager","moduleName is exist = "+moduleName);
            return true;
        }

        return false;
    }

    /**
     * Null or empty names return at once. The cache is checked once without the lock as a fast
     * path, then again under the class lock, so two threads asking for the same name create it
     * only once.
     */
    private void loadModuleByName(String moduleName)
    {
        Logger2.i("ModuleManager","loadModuleByName "+moduleName);
        if (TextUtils.isEmpty(moduleName))
        {
            return;
        }

        if (isModuleLoaded(moduleName))
        {
            return;
        }

        synchronized (ModuleRegistry.class)
        {
            if (isModuleLoaded(moduleName))
            {
                return;
            }

            Class modClass = (Class) moduleClasses.get(moduleName);
            createModule(moduleName, modClass);
        }
    }

    /**
     * Runs only in the test domain, where it logs, checks the environment and then calls onStop on
     * every cached module. Any exception is printed, and the remaining modules are skipped. In the
     * release domain it only logs.
     */
    public void initAllModules()
    {
        FrameworkContext frameworkContext = FrameworkContext.getInstance();
        if (frameworkContext.isTestDomain())
        {
            try
            {
                DebugHelper.logInitStart();
                EnvironmentChecker.checkEnvironment();

                Iterator it = modules.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry entry = (Map.Entry)it.next();
                    BaseTask module = (BaseTask)entry.getValue();
                    module.onStop();
                }

                DebugHelper.logInitEnd();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Logger2.info("YSDK is using release domain");
        }
    }

    /**
     * A cached module is returned even while enabled is false. A missing module is created only
     * after loadDefaultModules has run. The result is still null if the name was vetoed or its
     * creation failed.
     */
    public BaseTask getModule(String name)
    {
        BaseTask moduleObj = (BaseTask) modules.get(name);
        if (moduleObj != null)
        {
            return moduleObj;
        }

        if (!enabled)
        {
            return null;
        }

        loadModuleByName(name);

        moduleObj = (BaseTask) modules.get(name);
        return moduleObj;
    }

    /**
     * enabled is set first so that later getModule calls can create modules on demand. The listed
     * modules are then created eagerly in this order, starting with "stat". Names in the table but
     * not listed here, such as "share" or "report", are built only on their first getModule call.
     */
    public void loadDefaultModules()
    {
        enabled = true;
        loadModuleByName("stat");
        loadModuleByName("msgBox");
        loadModuleByName("user_qq");
        loadModuleByName("user_wx");
        loadModuleByName("user_guest");
        loadModuleByName("user");
        loadModuleByName("user_phone");
        loadModuleByName("user_free_login");
        loadModuleByName("pay");
        loadModuleByName("immersiveIcon");
        loadModuleByName("h5game");
        loadModuleByName("icon");
    }
}
