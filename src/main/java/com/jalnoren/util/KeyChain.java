/*
 * A single shared key-value store kept as XML files in a fixed directory on external storage.
 * While its in-memory cache is null, getInstance loads the cache from the main file, or writes an
 * empty one when none exists. put, remove and putAndNotify change the cache and then rewrite the
 * whole file, while get reads only the cache. When loading is disabled or blocked, the cache stays
 * null, so writes are dropped and reads return the default. Other methods work on named files:
 * they read the whole map, change one entry and write it back. A separate backup file holds one
 * entry at a time.
 */
package com.jalnoren.util;

import android.text.TextUtils;
import android.util.Xml;

import com.jalnoren.ad.PluginManager;
import com.jalnoren.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class KeyChain {

    /**
     * PREF_FILE_NAME and BOX_FILE_NAME are public and not read in this class. The other two names
     * are joined to basePath for the main and backup files.
     */
    public static final String PREF_FILE_NAME = "p.b";
    private static final String MAIN_FILE_NAME = "b.b";
    private static final String BACKUP_FILE_NAME = "b.w";
    public static final String BOX_FILE_NAME = "boxc.b";
    /**
     * Root element around every file's entries. The readers skip a tag with this name, so it
     * cannot serve as a stored key.
     */
    private static String ROOT_TAG = "keychain";
    /**
     * Computed once when the class loads. File names are appended to it directly, which the
     * trailing slash makes work.
     */
    private static String basePath = FileUtil.getExternalRoot() + "com.example.kids/";
    private static volatile KeyChain instance;
    /**
     * Null until a load succeeds, and null again after clear. It is volatile so the unlocked null
     * checks in getInstance see a load made on another thread.
     */
    private volatile HashMap<String, String> cache;

    private KeyChain() {
    }

    /**
     * Creates the instance under the class lock, then loads the cache under the same lock if it is
     * still null. This load is tried again on every call while the cache stays null, for example
     * when the store is disabled.
     */
    public static KeyChain getInstance() {
        if (instance == null) {
            synchronized (KeyChain.class) {
                if (instance == null) {
                    instance = new KeyChain();
                }
            }
        }
        if (instance.cache == null) {
            synchronized (KeyChain.class) {
                if (instance.cache == null) {
                    try {
                        instance.load();
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            instance.deleteLegacyFile();
                            instance.load();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        Logger.logTestError("===55555");
                    }
                }
            }
        }
        return instance;
    }

    /**
     * The file is not touched. Setting cache to null makes the next getInstance reload it from the
     * main file, and until then every cache operation does nothing or returns the default.
     */
    public void clear() {
        if (cache != null) {
            cache.clear();
            cache = null;
        }
    }

    /**
     * A failed write is logged, but the new value stays in the cache. Nothing happens while cache
     * is null.
     */
    public void put(String key, String value) {
        try {
            if (cache != null) {
                cache.put(key, value);
                // Both branches write the full cache to the same main file in the same format.
                if (key.equals("PC_User")) {
                    saveCache();
                } else {
                    persistCache();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * fileName is used as a full path, not joined to basePath. The caller's map is changed in
     * place before the write, and a null map does nothing.
     */
    public void putInMap(String key, String value, String fileName, HashMap<String, String> map) {
        try {
            if (map != null) {
                map.put(key, value);
                getInstance().writeMapToFile(fileName, map);
            }

        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Returns "" for an empty key, a null map or an absent key.
     */
    public String getFromMap(String key, HashMap<String, String> map) {
        if (!TextUtils.isEmpty(key)) {
            if (map != null) {
                String value = map.get(key);
                if (value != null) return value;
            }
        }
        return "";
    }

    public interface Callback {
        void onComplete();
    }

    /**
     * The callback runs on the calling thread, and only after the write succeeds. A failed write
     * skips it, and a null cache skips both the update and the callback.
     */
    public void putAndNotify(String key, String value, Callback callback) {
        try {
            if (cache != null) {
                cache.put(key, value);
                persistCache();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public String get(String key) {
        return getOrDefault(key, "");
    }

    /**
     * Reads only the in-memory cache, never the file. An empty key or a null cache gives
     * defaultValue.
     */
    public String getOrDefault(String key, String defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            if (cache != null) {
                String value = cache.get(key);
                if (value != null) return value;
            }
        }
        return defaultValue;
    }

    /**
     * Returns true only when the key was present and the rewrite succeeded. If the write throws,
     * the entry is already gone from the cache, yet false is returned.
     */
    public boolean remove(String key) {
        try {
            if (cache != null && cache.remove(key) != null) {
                persistCache();
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * getInstance calls this to discard a main file that failed to load before loading again.
     */
    public void deleteLegacyFile() {
        Logger.logError("删除b.b文件");
        FileUtils.deleteFile(basePath + MAIN_FILE_NAME);
    }

    /**
     * Does nothing unless App.keyChainEnabled is set and ApkUtils.isBlocked() is false, leaving
     * cache null.
     */
    public void load() throws Exception {
        if (App.keyChainEnabled && !ApkUtils.isBlocked()) {
            if (!FileUtils.exists(FileUtil.NO_MEDIA_FILE)) {
                FileUtils.createFile(FileUtil.NO_MEDIA_FILE);
            }
            // On a first run an empty document is written so the file exists, then PluginManager
            // is told. That dispatch happens only on this path, not when an existing file is
            // loaded.
            if (!FileUtil.fileExists(basePath, MAIN_FILE_NAME)) {
                cache = new HashMap<>();
                persistCache();
                PluginManager.getInstance().dispatchKeyChainInit();
            } else {
                loadFromFile();
            }
        }
    }

    /**
     * Overwrites the main file with the whole cache; a null value, which get reads as absent, is
     * left out. Keys must be valid XML element names, since each becomes a tag.
     */
    private void saveCache() throws Exception {
        // Opening the stream empties the file at once, so an error during serialisation leaves it
        // empty or partly written.
        FileOutputStream outputStream = new FileOutputStream(new File(basePath + MAIN_FILE_NAME));

        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(outputStream, "UTF-8");

            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, ROOT_TAG);
            if (cache != null && cache.size() > 0) {
                Iterator<Map.Entry<String, String>> entries = cache.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();

                    String tagName = entry.getKey();
                    String value = entry.getValue();

                    if (value == null) {
                        continue;
                    }
                    serializer.startTag(null, tagName);
                    serializer.text(value);
                    serializer.endTag(null, tagName);
                }
            }
            serializer.endTag(null, ROOT_TAG);
            serializer.endDocument();

            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }

    /**
     * Serialises exactly as saveCache does: the whole cache replaces the main file, null values
     * are skipped, and each key becomes an element name.
     */
    private void persistCache() throws Exception {
        FileOutputStream outputStream = new FileOutputStream(new File(basePath + MAIN_FILE_NAME));

        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(outputStream, "UTF-8");

            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, ROOT_TAG);
            if (cache != null && cache.size() > 0) {
                Iterator<Map.Entry<String, String>> entries = cache.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();

                    String tagName = entry.getKey();
                    String value = entry.getValue();

                    if (value == null) {
                        continue;
                    }
                    serializer.startTag(null, tagName);
                    serializer.text(value);
                    serializer.endTag(null, tagName);
                }
            }
            serializer.endTag(null, ROOT_TAG);
            serializer.endDocument();

            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }

    /**
     * The START_DOCUMENT event creates the map. Every element other than the root becomes an entry
     * whose value is its text, and a repeated tag keeps its last text.
     */
    private void loadFromFile() throws Exception {
        FileInputStream inputStream = new FileInputStream(new File(basePath, MAIN_FILE_NAME));

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int event = parser.getEventType();

            HashMap<String, String> tempMap = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        tempMap = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (name != null && !ROOT_TAG.equals(name)) {
                            // nextText throws if the element has child elements. That aborts the
                            // load and sends getInstance into its delete-and-retry path.
                            tempMap.put(name, parser.nextText());
                        }
                        break;
                }
                event = parser.next();
            }
            // The cache is replaced only after the whole document has parsed, so a failure
            // part-way leaves it as it was.
            cache = tempMap;
        } finally {
            inputStream.close();
        }
    }

    /**
     * Overwrites the backup file with a document holding only this entry, so any earlier backup
     * value is lost. An empty key writes just the root element. Errors are printed, not thrown.
     */
    public void saveBackupValue(String key, String value) {
        try {
            FileOutputStream outputStream = new FileOutputStream(new File(basePath + BACKUP_FILE_NAME));

            try {
                XmlSerializer serializer = Xml.newSerializer();
                serializer.setOutput(outputStream, "UTF-8");

                serializer.startDocument("UTF-8", true);
                serializer.startTag(null, ROOT_TAG);
                if (!TextUtils.isEmpty(key)) {
                    serializer.startTag(null, key);
                    serializer.text(value);
                    serializer.endTag(null, key);
                }
                serializer.endTag(null, ROOT_TAG);
                serializer.endDocument();

                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Scans the backup file for elements named key and keeps the text of the last one. A missing
     * file, an absent key or a parse error gives "".
     */
    public String readBackupValue(String key) {
        String value = "";
        if (FileUtil.fileExists(basePath, BACKUP_FILE_NAME)) {
            try {
                FileInputStream inputStream = new FileInputStream(new File(basePath, BACKUP_FILE_NAME));
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(inputStream, "UTF-8");
                    int event = parser.getEventType();
                    while (event != XmlPullParser.END_DOCUMENT) {
                        String name = parser.getName();
                        switch (event) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                if (key != null && key.equals(name)) {
                                    value = parser.nextText();
                                }
                                break;
                        }
                        event = parser.next();
                    }
                } finally {
                    inputStream.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return value;
    }

    /**
     * filePath is used as given; the file is overwritten with every entry of map but those with a
     * null value.
     */
    public void writeMapToFile(String filePath, HashMap<String, String> map) throws Exception {
        FileOutputStream outputStream = new FileOutputStream(new File(filePath));

        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(outputStream, "UTF-8");

            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, ROOT_TAG);
            if (map != null && map.size() > 0) {
                Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, String> entry = entries.next();

                    String tagName = entry.getKey();
                    String value = entry.getValue();

                    if (value == null) {
                        continue;
                    }
                    serializer.startTag(null, tagName);
                    serializer.text(value);
                    serializer.endTag(null, tagName);
                }
            }
            serializer.endTag(null, ROOT_TAG);
            serializer.endDocument();

            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }

    /**
     * Parses like loadFromFile, but for any path and without touching the cache. A missing file
     * gives a new empty map rather than an exception.
     */
    public HashMap<String, String> readMapFromFile(String filePath) throws Exception {
        File file = new File(filePath);
        if (!file.exists()) {
            return new HashMap<>();
        }
        FileInputStream inputStream = new FileInputStream(file);

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int event = parser.getEventType();

            HashMap<String, String> tempMap = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        tempMap = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (name != null && !ROOT_TAG.equals(name)) {
                            tempMap.put(name, parser.nextText());
                        }
                        break;
                }
                event = parser.next();
            }
            return tempMap;
        } finally {
            // Unlike the plain close in loadFromFile, closeQuietly cannot throw, so a close
            // failure cannot replace the returned map or a parse exception.
            IoUtil.closeQuietly(inputStream);
        }
    }

    /**
     * The lock on the instance keeps read-modify-write cycles from these three methods from
     * interleaving. fileName is joined to basePath, and both key and value are logged.
     */
    public void setValueInFile(String fileName, String key, String value) {
        Logger.logError("setKeyChainWithFileName " + key + " " + value);
        synchronized (this) {
            putValueInFile(basePath + fileName, key, value);
        }
    }

    public String getValueInFile(String fileName, String key) {
        synchronized (this) {
            String s = readValueFromFile(basePath + fileName, key);
            Logger.logError("getKeyChainWithFileName key " + key + " fileName " + fileName + " json " + s);
            return s;
        }
    }

    public void removeValueInFile(String fileName, String key) {
        synchronized (this) {
            removeValueFromFile(basePath + fileName, key);
        }
        // This log line runs after the lock has been released.
        Logger.logError("removeKeyChainWithPathFileName key " + key + " fileName " + fileName + " json " + "");
    }

    /**
     * Reads the whole file, sets one entry and writes every entry back, so a missing file is
     * created holding just this entry. Errors are only logged, so the caller cannot see a failed
     * write.
     */
    public void putValueInFile(String filePath, String key, String value) {
        try {
            HashMap<String, String> map = getInstance().readMapFromFile(filePath);
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(key, value);
            getInstance().writeMapToFile(filePath, map);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Returns "" for an empty key, an absent key, a missing file or any read error.
     */
    public String readValueFromFile(String filePath, String key) {
        try {
            HashMap<String, String> map = getInstance().readMapFromFile(filePath);
            if (!TextUtils.isEmpty(key)) {
                if (map != null) {
                    String value = map.get(key);
                    if (value != null) return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * With a non-empty key the file is always rewritten, so removing from a missing file creates
     * one holding only the root element.
     */
    public void removeValueFromFile(String filePath, String key) {
        try {
            HashMap<String, String> map = getInstance().readMapFromFile(filePath);
            if (map == null) {
                map = new HashMap<>();
            }
            if (!TextUtils.isEmpty(key) && map != null) {
                map.remove(key);
                writeMapToFile(filePath, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
