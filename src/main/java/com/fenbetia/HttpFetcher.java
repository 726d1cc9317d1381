package com.fenbetia;

import com.fenbetia.wps.WPS;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Performs fetches against a base URL
 * 
 * Subclasses implement the protected open methods
 * 
 */
public abstract class HttpFetcher
{

	// default instance
	private static HttpFetcher defaultInstance;
	private static String baseUrl;
	private static volatile String sdkVersion;
	public static int mode = 0;

	private static final String[] strings = new String[] {
			/*   0 */ decode(toChars("")),
			/*   1 */ decode(toChars("")),
			/*   2 */ decode(toChars("")),
			/*   3 */ decode(toChars("")),
			/*   4 */ decode(toChars("")),
			/*   5 */ decode(toChars("")),
			/*   6 */ decode(toChars("")),
			/*   7 */ decode(toChars("")),
			/*   8 */ decode(toChars("")),
			/*   9 */ decode(toChars("")),
			/*  10 */ decode(toChars("")),
			/*  11 */ decode(toChars("")),
			/*  12 */ decode(toChars("")),
			/*  13 */ decode(toChars("")),
			/*  14 */ decode(toChars("")),
			/*  15 */ decode(toChars("")),
			/*  16 */ decode(toChars("")),
			/*  17 */ decode(toChars("")),
			/*  18 */ decode(toChars("")),
		};

	// logger
	protected static final Logger log = Logger.getLogger(HttpFetcher.class);

	static
	{
		setBaseUrl(decode(toChars("")));
		setVersion(decode(toChars("")) + WPS.getVersion() + "");
	}
	
	public static void setDefaultInstance(HttpFetcher fetcher)
	{
		throw new UnsupportedOperationException(strings[12]);
	}

	public static void logEvent(String key, int sessionId, String eventName, String info)
	{
		DefaultFetcher.logEvent(key, sessionId, eventName, info);
	}

	public static synchronized void recordEvent(String key, int sessionId, String eventName, String info)
	{
		DefaultFetcher.prepare(key, sessionId);
		if (key != null && eventName != null)
			HttpFetcher.logEvent(key, sessionId, eventName, info);
	}

	public static synchronized HttpFetcher getInstance()
	{
		if (defaultInstance == null)
			return new DefaultFetcher();
		return defaultInstance.clone();
	}

	/**
	 * @param url
	 *            the base URL to use for all requests
	 */
	public static synchronized void setBaseUrl(String url)
	{
		if (url == null)
		{
			baseUrl = null;
			return;
		}

		if (url.equals(baseUrl))
		{
			log.debug(strings[0]);
			return;
		}

		baseUrl = url;
		
		// hand the new base url to a low-priority background thread
		final String _url = url;
		Thread thread = new Thread(new BaseUrlSetter(_url));
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	/**
	 * @return the base URL used for all requests
	 */
	public static synchronized String getBaseUrl()
	{
		return baseUrl;
	}

	/**
	 * @param version
	 *            the version string to use
	 */
	public static void setVersion(String version)
	{
		if (log.isEnabled())
			log.debug(strings[18] + version);
		DefaultFetcher.setVersion(version);
		HttpFetcher.sdkVersion = version;
	}

	/**
	 * @return true if the base URL is set and starts with a fixed prefix
	 */
	public static synchronized boolean baseUrlHasPrefix()
	{
		return baseUrl != null && baseUrl.startsWith(strings[17]);
	}

	/**
	 * @return true if base URL is set, false otherwise
	 */
	public static synchronized boolean hasBaseUrl()
	{
		return baseUrl != null && baseUrl.length() != 0;
	}

	protected void reportProgress(long sent, long received, long elapsed)
	{
		int currentMode = mode;

		long total = sent > 0 ? sent : 0;
		if (received > 0)
			total += received;
		int bytesPerSecond = Math.round(total * 1000f / elapsed);
		log.debug(strings[1] + elapsed + strings[4] + sent + "" + received + ""
				+ total + strings[3] + bytesPerSecond + strings[2]);
		if (currentMode != 0)
            AdapterBase.flag ^= true;
	}

	private void logResponse(ResponseBase response) throws IOException
	{
		int currentMode = mode;

		if (!log.isEnabled()) return;

		int statusCode = response.getStatusCode();
		log.debug(strings[16] + statusCode);

		InputStream stream = response.getContent();
		if (stream == null)
			return;

		String contentType = response.getContentType();
		log.debug(strings[15] + contentType);

		if (contentType.startsWith(strings[13]))
		{
			byte[] buf = new byte[1024];

			// copy the whole body into memory so it can be re-read after logging
			if (!stream.markSupported())
			{
				int offset = 0;
				while (true)
				{
					int read = stream.read(buf, offset, buf.length - offset);
					if (read <= 0)
						break;
					offset += read;
					if (buf.length == offset)
					{
						byte[] newBuf = new byte[buf.length * 2];
						System.arraycopy(buf, 0, newBuf, 0, buf.length);
						buf = newBuf;
						if (currentMode != 0)
							break;
					}
				}
				stream = new ByteArrayInputStream(buf, 0, offset);
				response.content = stream;
			}

			stream.mark(1024);
			try
			{
				int read = stream.read(buf, 0, 1024);
				log.debug(strings[14] + new String(buf, 0, Math.max(read, 0)));
			}
			finally
			{
				stream.reset();
			}
		}
	}

	/**
	 * Fetches a URL relative to the base URL and returns the response
	 * 
	 * @param suffix
	 *            the suffix to append to the base URL before requesting it
	 * 
	 * @return the server's response
	 * 
	 * @throws IOException
	 *             if the request fails
	 */
	public final ResponseBase fetch(String suffix) throws IOException
	{
		return fetch2(getBaseUrl(), suffix);
	}
	
	/**
	 * Fetches a URL relative to the base URL and returns the response
	 * 
	 * @param suffix
	 *            the suffix to append to the base URL before requesting it
	 *            
	 * @param contentType
	 *            passed on to {@link #open(String, String)}
	 * 
	 * @return the server's response
	 * 
	 * @throws IOException
	 *             if the request fails
	 */
	public final ResponseBase fetch(String suffix, String contentType) throws IOException
	{
		return fetch(getBaseUrl(), suffix, contentType);
	}

	/**
	 * Fetches a URL relative to the given base URL and returns the response
	 * 
	 * @param baseUrl
	 *            the base URL to use
	 * @param suffix
	 *            the suffix to append to the base URL before requesting it
	 * 
	 * @return the server's response
	 * 
	 * @throws IOException
	 *             if the request fails
	 */
	public final ResponseBase fetch2(String baseUrl, String suffix) throws IOException
	{
		String url = baseUrl + suffix;
		if (log.isEnabled())
		{
			log.debug(strings[11] + sdkVersion);
			log.debug(strings[10] + url + "");
		}

		ResponseBase response = open(url);

		logResponse(response);

		return response;
	}
	
	/**
	 * Fetches a URL relative to the given base URL and returns the response
	 * 
	 * @param baseUrl
	 *            the base URL to use
	 * @param suffix
	 *            the suffix to append to the base URL before requesting it
	 *            
	 * @param contentType
	 *            passed on to {@link #open(String, String)}
	 * 
	 * @return the server's response
	 * 
	 * @throws IOException
	 *             if the request fails
	 */
	public final ResponseBase fetch(String baseUrl, String suffix,
			String contentType) throws IOException
	{
		String url = baseUrl + suffix;
		if (log.isEnabled())
		{
			log.debug(strings[6] + sdkVersion);
			log.debug(strings[7] + url + strings[5] + contentType.length() + ""
					+ contentType + "");
		}

		ResponseBase response = open(url, contentType);

		logResponse(response);

		return response;
	}

	/**
	 * Sends content to a URL and returns the response
	 * 
	 * @param url
	 *            the URL to fetch
	 * @param contentType
	 *            the MIME type of the content
	 * @param content
	 *            the content to send
	 * 
	 * @return the server's response
	 * 
	 * @throws IOException
	 *             if the request fails
	 */
	public final ResponseBase post(String url, String contentType,
			String content) throws IOException
	
	{
		if (log.isEnabled())
		{
			log.debug(strings[6] + sdkVersion);
			log.debug(strings[8] + contentType);
			log.debug(strings[7] + url + strings[5]
					+ content.length()
					+ ""
					+ content + "");
		}

		ResponseBase response = open(url, contentType, content);

		logResponse(response);

		return response;
	}

	/**
	 * Not supported
	 */
	public void close()
	{
		throw new UnsupportedOperationException(strings[9]);
	}
	
	/**
	 * Requests a URL and returns the response
	 * 
	 * This method is called by {@link #fetch2(String, String)}
	 * 
	 * @param url
	 *            the URL to fetch
	 * 
	 * @return the server's response
	 * 
	 * @throws IOException
	 *             if the request fails
	 */
	protected abstract ResponseBase open(String url) throws IOException;
	
	/**
	 * Requests a URL and returns the response
	 * 
	 * This method is called by {@link #fetch(String, String, String)}
	 * 
	 * @param url
	 *            the URL to fetch
	 * 
	 * @param contentType
	 *            the value given to {@link #fetch(String, String, String)}
	 * 
	 * @return the server's response
	 * 
	 * @throws IOException
	 *             if the request fails
	 */
	protected abstract ResponseBase open(String url, String contentType) throws IOException;
	
	/**
	 * Returns a copy of this fetcher; used by {@link #getInstance()}
	 */
	@Override
	protected abstract HttpFetcher clone();

	/**
	 * Sends content to a URL and returns the response
	 * 
	 * This method is called by {@link #post(String, String, String)}
	 * 
	 * @param url
	 *            the URL to fetch
	 * @param contentType
	 *            the MIME type of the content
	 * @param content
	 *            the content to send
	 * 
	 * @return the server's response
	 * 
	 * @throws IOException
	 *             if the request fails
	 */
	protected abstract ResponseBase open(String url, String contentType, String content)
			throws IOException;

	// XORs each char with a repeating five-value key
	private static String decode(char[] chars)
	{
		int length = chars.length;
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 52;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 118;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (length > i);
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		int length;
		do
		{
			length = chars.length;
			if (length >= 2)
				return chars;
		} while (length == 0);
		chars[0] ^= 0x76;
		return chars;
	}

}
