package com.galrirel.instatistik;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET isteğini yapıp yanıt gövdesini string olarak döndürür.
 * API adresi "instagram.api" sistem özelliğinden okunur.
 */
class ApiClient {

	static String apiUrl() {
		return System.getProperty("instagram.api", "https://api.instagram.com");
	}

	// Hata yanıtlarında da gövde döner; bağlantı kurulamazsa boş string
	String request(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Codes 400 and above read the error stream, so the caller still gets the error JSON
			// to parse.
			InputStream stream = connection.getResponseCode() < 400
					? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) != -1;)
				body.write(buffer, 0, n);
			stream.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
