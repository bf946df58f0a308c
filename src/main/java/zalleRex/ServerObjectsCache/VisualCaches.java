/*
 * Keeps a process-wide, two-level static map from an object's runtime class to its primary key to
 * a VisualCache. GetCache builds a cache lazily on first request and returns the stored one after
 * that. RefreshCache rebuilds it, and DeleteCache and ClearDataForClass drop entries. createCache
 * picks the cache type from the object's type.
 */
package zalleRex.ServerObjectsCache;

import Common.Database.Objects.DBObject;

import zalleRex.TestingSystem.Common.Configuration.Configuration;
import zalleRex.TestingSystem.Common.TestingPackage.TestingPackage;
import zalleRex.TestingSystem.DVM.DVMConfiguration.DVMConfiguration;
import zalleRex.TestingSystem.SAPFOR.SapforConfiguration.SapforConfiguration;

import java.util.LinkedHashMap;

//двухуровневый кеш
public class VisualCaches {

    /**
     * The outer key is the exact runtime class from getClass(), so objects of different subclasses
     * with equal keys get separate entries.
     */
    static LinkedHashMap<Class, LinkedHashMap<Object, VisualCache>> allData = new LinkedHashMap<>();

    static LinkedHashMap<Object, VisualCache> getDataForClass(Class class_) {
        LinkedHashMap<Object, VisualCache> data;
        if (allData.containsKey(class_))
            data = allData.get(class_);
        else {
            data = new LinkedHashMap<>();
            allData.put(class_, data);
        }
        return data;
    }

    /**
     * Empties the inner map but leaves it registered in allData.
     */
    public static void ClearDataForClass(Class class_) {
        if (allData.containsKey(class_))
            allData.get(class_).clear();
    }

    /**
     * The first matching check wins. An unrecognised object gets a plain VisualCache with no data,
     * which GetCache still stores.
     */
    static VisualCache createCache(Object object) {
        if (object instanceof SapforConfiguration)
            return new SapforConfigurationCache((Configuration) object);
        if (object instanceof DVMConfiguration)
             return new DVMConfigurationCache((Configuration) object);
        if (object instanceof TestingPackage)
            return new PackageCache((TestingPackage) object);

            return new VisualCache();
    }

    /**
     * The result stays as first built until RefreshCache or DeleteCache runs, so later changes to
     * the object are not seen here.
     */
    public static VisualCache GetCache(DBObject object) {
        VisualCache res = null;
        LinkedHashMap<Object, VisualCache> data = getDataForClass(object.getClass());
        if (!data.containsKey(object.getPK()))
            data.put(object.getPK(), res = createCache(object));
        else
            res = data.get(object.getPK());
        return res;
    }

    /**
     * Always stores a newly built cache, even when the key had none before.
     */
    public static void RefreshCache(DBObject object) {
        LinkedHashMap<Object, VisualCache> data = getDataForClass(object.getClass());
        if (data.containsKey(object.getPK()))
            data.remove(object.getPK());

        data.put(object.getPK(), createCache(object));
    }

    public static void DeleteCache(DBObject object) {
        DeleteCache(object.getClass(), object.getPK());
    }

    public static void DeleteCache(Class class_, Object pk) {
        // Looking up an unseen class registers an empty inner map for it as a side effect.
        LinkedHashMap<Object, VisualCache> data = getDataForClass(class_);
        if (data.containsKey(pk))
            data.remove(pk);
    }

    public static void Print() {
        System.out.println("alldata size=" + allData.size());
        for (Class class_ : allData.keySet())
            System.out.println("class=" + class_.getSimpleName() + " size=" + allData.get(class_).size());
    }

}
