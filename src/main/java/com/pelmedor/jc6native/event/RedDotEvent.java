/*
 * Wraps one GetTurnsFigureAndPgCtIcnLnkDto so it can be handed around as a single event object.
 */
package com.pelmedor.jc6native.event;

import com.pelmedor.jc6native.domain.GetTurnsFigureAndPgCtIcnLnkDto;

public class RedDotEvent {
    private GetTurnsFigureAndPgCtIcnLnkDto dto;

    public GetTurnsFigureAndPgCtIcnLnkDto getDto() {
        return dto;
    }

    public void setDto(GetTurnsFigureAndPgCtIcnLnkDto dto) {
        this.dto = dto;
    }
}
