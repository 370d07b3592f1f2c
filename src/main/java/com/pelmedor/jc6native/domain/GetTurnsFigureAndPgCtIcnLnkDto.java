/*
 * Bean pairing a head photo string with a PageCount of five int counters. Both parts are read and
 * written only through their getters and setters, and nothing here checks or derives their values.
 */
package com.pelmedor.jc6native.domain;

public class GetTurnsFigureAndPgCtIcnLnkDto{
    private String headPhoto;

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    /**
     * Stays null until setPageCount is called, so callers must check it before reading counters.
     */
    private PageCount pageCount;

    public PageCount getPageCount() {
        return pageCount;
    }

    public void setPageCount(PageCount pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Non-static inner class, so creating one with new requires an enclosing
     * GetTurnsFigureAndPgCtIcnLnkDto instance. Every counter is a primitive int that reads 0 until
     * its setter is called, so a count that was never set and a real zero look the same.
     */
    public class PageCount {
        private int approveDb;
        private int approveDbMy;
        private int approveDbTz;
        private int callnosee;
        private int waitRead;

        public int getApproveDb() {
            return approveDb;
        }

        public void setApproveDb(int approveDb) {
            this.approveDb = approveDb;
        }

        public int getCallnosee() {
            return callnosee;
        }

        public void setCallnosee(int callnosee) {
            this.callnosee = callnosee;
        }

        public int getWaitRead() {
            return waitRead;
        }

        public void setWaitRead(int waitRead) {
            this.waitRead = waitRead;
        }

        public int getApproveDbMy() {
            return approveDbMy;
        }

        public void setApproveDbMy(int approveDbMy) {
            this.approveDbMy = approveDbMy;
        }

        public int getApproveDbTz() {
            return approveDbTz;
        }

        public void setApproveDbTz(int approveDbTz) {
            this.approveDbTz = approveDbTz;
        }
    }
}
