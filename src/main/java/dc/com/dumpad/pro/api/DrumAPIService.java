/*
 * Declares the three GET requests DrumAPI enqueues, each returning a pack list parsed as
 * CollectionSongs; the paths start with a slash, so Retrofit resolves them from the host root of
 * the base URL.
 */
package dc.com.dumpad.pro.api;

import dc.com.dumpad.pro.model.subs.CollectionSongs;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DrumAPIService {

    /*........ Low drums packs list ...........*/
    @GET("/android/files/dpm/presets_configs/presets_config_v12_light.json")
    Call<CollectionSongs> listLight();

    /*........ Medium drums packs list ...........*/
    @GET("/android/files/dpm/presets_configs/presets_config_v12_medium.json")
    Call<CollectionSongs> listMedium();

    /*........ Hard drums packs list ...........*/
    @GET("/android/files/dpm/presets_configs/presets_config_v12_hard.json")
    Call<CollectionSongs> listHard();

}
