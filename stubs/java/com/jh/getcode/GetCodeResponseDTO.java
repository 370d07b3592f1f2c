// Stand-in for the platform's one-time code answer.
package com.jh.getcode;

public class GetCodeResponseDTO {
	private String code;

	public String getCode() {
		return code;
	}
}
