/*
 * Event type with no fields or methods of its own, usable only as a marker.
 */
package com.dorsario.police.news;

import com.dorsario.baselib.event.Event;

public class NewsMarker implements Event {

}
