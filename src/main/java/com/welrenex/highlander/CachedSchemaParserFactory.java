/*
 * Builds a loader keyed by schema URL that puts a memory cache and a file cache in front of
 * SchemaResourceLoader, which fetches and parses schemas. The result is wrapped so that calls are
 * synchronized. Both cache layers store each schema map as bytes through a SerializingConverter.
 */
package com.welrenex.highlander;

import com.welrenex.android.configuration.AdSpec;
import com.welrenex.context.WelreNexContext;
import com.welrenex.highlander.beans.Schema;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import llc.ufwa.data.resource.ByteSizeConverter;
import llc.ufwa.data.resource.InputStreamConverter;
import llc.ufwa.data.resource.ReverseConverter;
import llc.ufwa.data.resource.SerializingConverter;
import llc.ufwa.data.resource.cache.Cache;
import llc.ufwa.data.resource.cache.CacheFactory;
import llc.ufwa.data.resource.cache.ListCache;
import llc.ufwa.data.resource.cache.MemoryCache;
import llc.ufwa.data.resource.cache.ValueConvertingCache;
import llc.ufwa.data.resource.loader.CachedResourceLoader;
import llc.ufwa.data.resource.loader.ResourceLoader;
import llc.ufwa.data.resource.loader.SynchronizedResourceLoader;

public class CachedSchemaParserFactory {

	public static ResourceLoader<String, Map<AdSpec, Schema>> getLoader(WelreNexContext ctx) {

		List<Cache<String, Map<AdSpec, Schema>>> listOfCaches = new ArrayList<Cache<String, Map<AdSpec, Schema>>>();

		// The file layer lives under the private imd-cache directory and is capped at 1000000. The
		// reversed InputStreamConverter turns its streamed values into byte arrays. Every loader
		// built here uses this same file path.
		Cache<String, byte[]> fileToBytes = new ValueConvertingCache<>(
				CacheFactory.getMaxSizeStreamingFileCache(new File(ctx.getPrivateDir("imd-cache"), "schema_cache_new"), 1000000), new ReverseConverter(
						new InputStreamConverter()));

		// Each call creates a new memory layer, sized in bytes up to 500000, so in-memory entries
		// are not shared between loaders.
		MemoryCache<String, byte[]> memoryCacheBytes = new MemoryCache<String, byte[]>(new ByteSizeConverter(), 500000);

		Cache<String, Map<AdSpec, Schema>> serializedMemoryCache = new ValueConvertingCache<>(
				memoryCacheBytes, new SerializingConverter());

		Cache<String, Map<AdSpec, Schema>> serializedFileCache = new ValueConvertingCache<>(
				fileToBytes, new SerializingConverter());
		// The memory layer is placed ahead of the file layer in the list handed to ListCache.
		listOfCaches.add(serializedMemoryCache);
		listOfCaches.add(serializedFileCache);

		Cache<String, Map<AdSpec, Schema>> listCache = new ListCache<String, Map<AdSpec, Schema>>(listOfCaches,true);

		CachedResourceLoader<String, Map<AdSpec, Schema>> cachedLoader = new CachedResourceLoader<String, Map<AdSpec, Schema>>(
				new SchemaResourceLoader(), listCache, new MemoryCache());
		// All loads go through this wrapper, so concurrent requests are handled one at a time.
		return new SynchronizedResourceLoader<String, Map<AdSpec,Schema>>(cachedLoader);

	}

}
