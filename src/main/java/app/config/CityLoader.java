/*
 * Builds the province and city list from the raw city JSON resource and caches it in cityData. The
 * result goes to an RxJava SingleEmitter. A later call reuses the cached AreaList unless it is
 * null or its empty flag is set. In that case the resource is read and parsed again. Read failures
 * go to onError.
 */
package app.config;

import android.content.Context;

import com.bellenor.coudui.R;

import app.area.AreaList;
import app.area.ProvinceItem;

import app.util.ViewUtils;

import in.srain.cube.request.JsonData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import startup.AsyncInitializer;

import io.reactivex.SingleEmitter;

public class CityLoader implements AsyncInitializer {
    public static final CityLoader instance = new CityLoader();
    public AreaList cityData;

    /**
     * The cached list is emitted as is, with no new read, whenever cityData is non-null and not
     * flagged empty.
     */
    public void loadCities(final SingleEmitter<AreaList> emitter) throws Exception {
        AreaList areaList = this.cityData;
        if (areaList == null || areaList.empty) {
            StringBuilder sb = new StringBuilder();
            try {
                InputStream openRawResource = ViewUtils.getAppContext().getResources().openRawResource(R.raw.city);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openRawResource));
                // Lines are appended without their line breaks, which JSON parsing does not need.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                openRawResource.close();
                bufferedReader.close();
            } catch (Exception e) {
                // After onError the method returns without parsing what was read or calling
                // onSuccess.
                emitter.onError(e);
                return;
            }
            List<JsonData> list = JsonData.create(sb.toString()).toList();
            ArrayList<ProvinceItem> newArrayList = new ArrayList<>();
            // A ProvinceItem built with no data always sits at index 0, so a resource with three
            // entries gives a list of four items.
            newArrayList.add(new ProvinceItem());
            for (JsonData jsonData : list) {
                newArrayList.add(new ProvinceItem(jsonData));
            }
            // cityData is set only after the whole list is built, so a parse failure above leaves
            // the old value in place.
            this.cityData = new AreaList(newArrayList);
        }
        emitter.onSuccess(this.cityData);
    }

    /**
     * Does nothing; the city data is loaded only through loadCities.
     */
    @Override
    public void initiateAsync(Context context) {
    }
}
