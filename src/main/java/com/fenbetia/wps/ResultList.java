package com.fenbetia.wps;

import java.util.ArrayList;

/**
 * A list of PositionResult.
 */
class ResultList extends ArrayList<PositionResult>
    implements Sizable
{


}
