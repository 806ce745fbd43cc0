/*
 * Keeps web resources in memory by URL with least-recently-used eviction, so a WebView can be
 * served the same content again without another fetch. put reads the whole stream into a byte
 * array, stores it, and returns a response built from the cache. get builds a new
 * WebResourceResponse with a fresh stream over the stored bytes on each call, so one entry can be
 * served many times. It returns null when the URL is absent, was evicted, or its stream could not
 * be read.
 */
package org.qtproject.qt5.android.bindings;

import android.util.LruCache;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
    CLASS_DESCRIPTION:
    This class stores web resources, as byte arrays of data,
    in memory for all future access.
*/
public class WebResourceResponseCache
{
    private LruCache<String, CacheEntry> m_cache;

    public WebResourceResponseCache()
    {
        // 10MB max cache size.
        m_cache = new LruCache<String, CacheEntry>(10000000)
        {
            // Counts data bytes plus mime-type characters, e.g. 4096 bytes of "image/png" give
            // 4105, against the 10,000,000 limit.
            protected int sizeOf(String key, CacheEntry value)
            {
                // Size of each entry = #bytes in data array + #bytes of a character array
                // corresponding to the mimetype string
                return (value.m_data == null ? 0 : value.m_data.length) + value.m_mimeType.length();
            }
        };
    }

    static class CacheEntry
    {
        public String m_mimeType;
        public byte[] m_data;

        /**
         * A read error stores null data; the entry then still takes space for its mime type, but
         * get returns null for it.
         */
        CacheEntry(String url, InputStream istream, String mimeType)
        {
            m_mimeType = mimeType;
            byte[] data_bytes;
            try
            {
                data_bytes = stream_to_bytes(istream);
            }
            catch (IOException ie)
            {
                data_bytes = null;
            }
            m_data = data_bytes;
        }

        private byte[] stream_to_bytes(InputStream istream) throws IOException
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int length;
            byte[] buffer = new byte[1024];

            while ((length = istream.read(buffer)) != -1)
            {
                baos.write(buffer, 0, length);
            }
            return baos.toByteArray();
        }

    }// end of static class CacheEntry

    public WebResourceResponse put(String url, InputStream istream, String mimeType)
    {
        PTJLog.d("WRRC", String.format("put(): url: %s", url));
        return put(url, new CacheEntry(url, istream, mimeType));
    }

    private WebResourceResponse put(String url, CacheEntry entry)
    {
        m_cache.put(url, entry);
        // Returns the cached value, not the new entry directly; an entry bigger than the limit is
        // evicted at once by LruCache, so this yields null.
        return get(url);
    }

    private WebResourceResponse make_web_response(CacheEntry entry)
    {
        // The "UTF-8" encoding passed below is set the same way for every mime type.
        if ((entry==null) || (entry.m_data == null)) return null;
        return new WebResourceResponse(
                entry.m_mimeType,
                "UTF-8",
                new ByteArrayInputStream(entry.m_data));
    }

    public WebResourceResponse get(String url)
    {
        return make_web_response(m_cache.get(url));
    }

}
