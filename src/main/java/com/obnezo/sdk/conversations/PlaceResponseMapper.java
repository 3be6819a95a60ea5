/*
 * RxJava Function that converts a PlaceResponse into a Place by copying fields one by one, with
 * address going to displayLocation.
 */
package com.obnezo.sdk.conversations;

import com.obnezo.sdk.data.Place;

import io.reactivex.functions.Function;

import unnamed.ChatController;

public class PlaceResponseMapper implements Function {
    public PlaceResponseMapper(ChatController controller) {
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Raw Function, so the input is cast and any other type throws ClassCastException. A null
        // input yields a null Place, which fails an RxJava map step.
        PlaceGetApi.PlaceResponse response = (PlaceGetApi.PlaceResponse)o;
        Place place = null;
        if (response != null) {
            place = new Place();
            place.id = response.id;
            place.latitude = response.lat;
            place.longitude = response.lng;
            place.reference = response.reference;
            place.displayLocation = response.address;
            place.types = response.types;
            place.name = response.name;
        }
        return place;
    }
}
