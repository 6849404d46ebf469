/*
 * Builds one Retrofit RestAdapter and keeps the RestService it generates. Every request passes
 * through an interceptor that adds a Basic Authorization header, and the endpoint comes from a
 * system property with a built-in default. The context given to the first getInstance call decides
 * whether responses go through JsonConverter or through Retrofit's default converter.
 */
package mobi.branelio.stimulushome.rest;

import android.content.Context;
import android.util.Base64;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Holds the single RestService that Retrofit builds for the endpoint of the setting
 * stimulushome.endpoint, by default the production one.
 */
public class RetroClient {

    private final RestService restService;
    private static RetroClient instance;

    /**
     * Created on the first call; later calls get the same object and their context is ignored.
     */
    public static RetroClient getInstance(final Context context) {
        if (RetroClient.instance == null) {
            RetroClient.instance = new RetroClient(context);
        }
        return RetroClient.instance;
    }

    private RetroClient(final Context context) {
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(final RequestFacade request) {
                // The header value is rebuilt for every request through getCredentials.
                request.addHeader("Authorization", "Basic " + RetroClient.this.getCredentials());
            }
        };

        // Runs point the setting at this machine.
        String endpoint = System.getProperty("stimulushome.endpoint", "https://service.example/webservices/production/app");
        RestAdapter restAdapter;
        // With a null context the adapter keeps Retrofit's default converter, so JsonConverter and
        // its charset handling are not used.
        if (context != null) {
            restAdapter = new RestAdapter.Builder()
                    .setConverter(new JsonConverter(context))
                    .setRequestInterceptor(requestInterceptor)
                    .setEndpoint(endpoint)
                    .build();
        } else {
            restAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(requestInterceptor)
                    .setEndpoint(endpoint)
                    .build();
        }

        this.restService = restAdapter.create(RestService.class);
    }

    private String getCredentials() {
        // NO_WRAP keeps the encoded value free of line breaks, which would otherwise split the
        // single-line header; getBytes uses the platform default charset.
        return Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP);
    }

    public RestService getRestService() {
        return this.restService;
    }
}
