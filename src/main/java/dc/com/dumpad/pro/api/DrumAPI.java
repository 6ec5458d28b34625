/*
 * Fetches the light, medium and hard drum pack lists from the content server through one shared
 * Retrofit client. getInstance builds the client once, against baseUrl() and a Gson converter.
 * Each list method enqueues its call and hands the outcome to a Listener on Retrofit's callback
 * thread. A reply from the server arrives with error 0 and the Response; a failed call arrives
 * with a null Response and error 404.
 */
package dc.com.dumpad.pro.api;

import dc.com.dumpad.pro.model.subs.CollectionSongs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * proxy הוא מחלקה האחראית לפנות לרשת
 * ולהתממשק בין ממשק הלקוח לשרת */
public class DrumAPI {

    private Retrofit retrofit;
    private DrumAPIService service;
    private static DrumAPI instance;

    /**
     * The setting (a system property) that points the content server elsewhere; unset, the address below.
     */
    public static final String BASE_URL_SETTING = "drumpad.content.url";

    /**
     * Read only when init builds the client, so changing the property after the first getInstance
     * call has no effect.
     */
    public static String baseUrl() {
        return System.getProperty(BASE_URL_SETTING, "https://cloudflare-content-dpm.easybrain.com/");
    }

    /**
     * The first call builds and initializes the instance; every later call returns that same
     * object, so all callers share one Retrofit client and service.
     */
    public static DrumAPI getInstance() {
        if (instance == null) {
            instance = new DrumAPI();
            instance.init();
        }

        return instance;
    }

    /* ............ Init ............... */
    private void init() {
        // init Retrofit2
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(DrumAPIService.class);
    }
    /* ............ Pads List ............... */

    public interface Listener {
        void onCompleted(Response<CollectionSongs> result, int error);
    }

    /*........ Low drums packs list ...........*/

    /**
     * https://cloudflare-content-dpm.easybrain.com/android/files/dpm/presets_configs/presets_config_v12_light.json
     */
    public void listLight(Listener listener) {
        Call<CollectionSongs> call = service.listLight();

        call.enqueue(new Callback<CollectionSongs>() {
            @Override
            public void onResponse(Call<CollectionSongs> call, Response<CollectionSongs> response) {
                // Retrofit also lands here for non-2xx replies, so error 0 does not mean success:
                // check response.isSuccessful() and the body.
                listener.onCompleted(response, 0);
            }

            @Override
            public void onFailure(Call<CollectionSongs> call, Throwable t) {
                // The Throwable is dropped, so network and conversion failures all come out as
                // 404.
                listener.onCompleted(null, 404);
            }
        });
    }

    /*........ Medium drums packs list ...........*/

    /**
     * https://cloudflare-content-dpm.easybrain.com/android/files/dpm/presets_configs/presets_config_v12_medium.json
     */
    public void listMedium(Listener listener) {
        // Same flow as listLight, only against the medium endpoint.
        Call<CollectionSongs> call = service.listMedium();

        call.enqueue(new Callback<CollectionSongs>() {
            @Override
            public void onResponse(Call<CollectionSongs> call, Response<CollectionSongs> response) {

                listener.onCompleted(response, 0);
            }

            @Override
            public void onFailure(Call<CollectionSongs> call, Throwable t) {
                listener.onCompleted(null, 404);
            }
        });
    }

    /*........ Hard drums packs list ...........*/

    /**
     * https://cloudflare-content-dpm.easybrain.com/android/files/dpm/presets_configs/presets_config_v12_hard.json*/
    public void listHard(Listener listener) {
        // Same flow as listLight, against the hard endpoint.
        Call<CollectionSongs> call = service.listHard();

        call.enqueue(new Callback<CollectionSongs>() {
            @Override
            public void onResponse(Call<CollectionSongs> call, Response<CollectionSongs> response) {
                listener.onCompleted(response, 0);
            }

            @Override
            public void onFailure(Call<CollectionSongs> call, Throwable t) {
                listener.onCompleted(null, 404);
            }
        });
    }
}
