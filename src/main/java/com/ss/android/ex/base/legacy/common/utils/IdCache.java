/*
 * Keeps a bounded set of entries, each an id with a timestamp, held in a TreeMap ordered by
 * timestamp and serializable to a string. addId stores an entry, replacing one with the same id
 * and, when the cache is full, evicting the entry with the smallest timestamp; containsId and
 * getId look entries up by id alone. saveIds writes entries as id|timestamp joined by @, and
 * loadIds clears the cache and feeds each parsed piece back through addId. The public methods
 * other than the constructor are synchronized on the instance.
 */
package com.ss.android.ex.base.legacy.common.utils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 存储id数据的工具类
 * 
 */
public class IdCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Comparator order: a null sorts last, entries with equal ids compare as 0, and otherwise the
     * larger timestamp sorts after, so firstKey is the entry with the smallest timestamp.
     */
    private final TreeMap<IdEntry, IdEntry> ids = new TreeMap<IdEntry, IdEntry>(new Comparator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int compareIds(IdEntry first, IdEntry second) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 13013);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            } else if (first == null) {
                return 1;
            } else if (second == null) {
                return -1;
            } else if (first.equals(second)) {
                return 0;
            } else {
                return first.timestamp > second.timestamp ? 1 : -1;
            }
        }

        @Override
        public int compare(Object a, Object b) {
            return compareIds((IdEntry)a, (IdEntry)b);
        }
    });
    /**
     * Maximum number of entries; addId evicts once the size reaches it.
     */
    private final int capacity;


    public IdCache(int capacity) {
        this.capacity = capacity;
    }

    /**
     * 检测id是否存在
     */
    public synchronized boolean containsId(final IdEntry id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 13008);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (id == null) {
            return false;
        } else {
            // Matches by id only, through findStored, so the argument's timestamp plays no part.
            boolean isidExist = findStored(id) != null;
            if (Logger.debug()) {
                Logger.d("IdCache", "isidExist : " + isidExist);
            }

            return isidExist;
        }
    }

    /**
     * Returns the stored instance, carrying the stored timestamp, not the argument; null when the
     * argument is null or no entry has that id.
     */
    public synchronized IdEntry getId(final IdEntry id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 13009);
        if (proxyResult.isSupported) {
            return (IdEntry) proxyResult.result;
        } else if (id == null) {
            return null;
        } else {
            IdEntry result = null;

            try {
                result = findStored(id);
                if (Logger.debug() && result != null) {
                    Logger.d("IdCache", "getId : " + result.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * 添加id
     */
    public synchronized void addId(final IdEntry id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 13010).isSupported) {
            return;
        } else if (id == null) {
        } else {
            try {
                if (Logger.debug()) {
                    Logger.d("IdCache", "addId : " + id.toString());
                }
                // Debug-only: saveIds is called here just to log the contents before and after the
                // change, and its return value is dropped.
                if (Logger.debug()) {
                    Logger.d("IdCache", "before removeIds");
                    saveIds();
                }
                IdEntry stored = findStored(id);
                // Evicts only for a new id at capacity: with capacity 2 holding id 1 at timestamp
                // 10 and id 2 at timestamp 50, adding id 3 at timestamp 30 drops id 1 and leaves 3
                // and 2. With capacity 0, firstKey on the empty map throws NoSuchElementException,
                // which the catch swallows, so nothing is stored.
                if (ids.size() >= capacity && stored == null) {
                    if (Logger.debug()) {
                        Logger.d("IdCache", "removeId : " + ids.get(ids.firstKey()).toString());
                    }
                    ids.remove(ids.firstKey());
                }
                // A known id is removed and then reinserted as the new entry, which refreshes its
                // timestamp and position without evicting anything.
                if (stored != null) {
                    if (Logger.debug()) {
                        Logger.d("IdCache", "removeId : " + stored.toString());
                    }
                    ids.remove(stored);
                }
                ids.put(id, id);
                if (Logger.debug()) {
                    Logger.d("IdCache", "after removeIds");
                    saveIds();
                }
                if (Logger.debug()) {
                    Logger.d("IdCache", "Ids size : " + ids.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * TreeMap lookups follow the comparator's timestamp order, so a probe whose timestamp differs
     * from the stored one can take a different path; this linear scan with equals matches by id
     * alone.
     */
    private IdEntry findStored(IdEntry id) {
        for (IdEntry entry : ids.keySet()) {
            if (id.equals(entry)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Serializes entries in map order, smallest timestamp first, for example 12|100@34|200; an
     * empty cache gives an empty string.
     */
    public synchronized String saveIds() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13011);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            String saveIds = "";

            try {
                StringBuilder builder = new StringBuilder();
                Set<Map.Entry<IdEntry, IdEntry>> set = this.ids.entrySet();
                int pos = 0;
                for (Map.Entry<IdEntry, IdEntry> entry : set) {
                    IdEntry idEntry = entry.getValue();
                    if (idEntry == null) {
                        continue;
                    }
                    if (pos != set.size() - 1) {
                        builder.append(idEntry.toString()).append("@");
                    } else {
                        builder.append(idEntry.toString());
                    }
                    pos++;
                }
                saveIds = builder.toString();
                if (Logger.debug()) {
                    Logger.d("IdCache", "saveIds : " + saveIds);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return saveIds;
        }
    }

    /**
     * A null or empty string returns without clearing, so the current entries stay; otherwise the
     * cache is cleared first and each piece goes through addId, so a repeated id keeps the later
     * piece and the capacity limit applies while loading.
     */
    public synchronized void loadIds(String ids) {
        if (PatchProxy.proxy(new Object[]{ids}, this, changeQuickRedirect, false, 13012).isSupported) {
            return;
        } else if (StringUtils.isEmpty(ids)) {
        } else {
            if (Logger.debug()) {
                Logger.d("IdCache", "loadIds : " + ids);
            }

            try {
                (this.ids).clear();
                String[] idStrings = ids.split("@");
                if (idStrings != null) {
                    String[] entries = idStrings;
                    int count = idStrings.length;

                    for (int index = 0; index < count; ++index) {
                        String idString = entries[index];
                        IdEntry id = new IdEntry();
                        // If a number in a piece fails Long.valueOf, the NumberFormatException
                        // reaches the catch below, so pieces before it stay loaded and the rest
                        // are skipped.
                        id.parse(idString);
                        addId(id);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner rather than static, so instances are created through an IdCache instance, as loadIds
     * does with new IdEntry().
     */
    public class IdEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Long id;
        public long timestamp;

        public IdEntry() {
        }

        @Override
        public boolean equals(Object o) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 13014);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            } else {
                // Two IdEntry objects are equal when their ids are equal, whatever their
                // timestamps; any other object falls back to identity comparison.
                return !(o instanceof IdEntry) || o == null ? super.equals(o) : this.id.equals(((IdEntry)o).id);
            }
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13015);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            } else {
                return this.id.hashCode();
            }
        }

        @Override
        public String toString() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13016);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            } else {
                // Produces the id|timestamp form that parse reads back and that saveIds joins with
                // @.
                return this.id + "|" + this.timestamp;
            }
        }

        public void parse(String idString) {
            if (PatchProxy.proxy(new Object[]{idString}, this, changeQuickRedirect, false, 13017).isSupported) {
                return;
            } else if (idString == null) {
            } else {
                String[] fields = idString.split("\\|");
                // Only a string with exactly two |-separated fields is applied; anything else
                // leaves id and timestamp as they were.
                if (fields != null && fields.length == 2) {
                    this.id = Long.valueOf(fields[0]);
                    this.timestamp = Long.valueOf(fields[1]);
                }
            }
        }
    }
}
