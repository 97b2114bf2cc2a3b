/*
 * Holds the Jackson-bound answer of the v3 login. LoginResult is a plain bean that Jackson fills
 * through the setters matching the JSON property names. Properties without a matching setter are
 * skipped rather than failing the read. Properties missing from the answer leave their field at
 * its default value.
 */
package com.alsadex.requesters.v3;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Types of the v3 API answers read with Jackson (the v3 calls themselves go through the
 * requesters of requesters.v3.old).
 */
public interface V3Service {

    /**
     * Answer of /api/auth/login: the visit card of the connected visitor.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class LoginResult {
        private String ebadge;
        private String company;
        /**
         * A primitive long, so an answer without a timestamp reads as 0 rather than null.
         */
        private long timestamp;
        private String firstname;
        private String lastname;
        private String position;
        private String email;
        private String tel;
        private String url;
        /**
         * Kept as an untyped JSON tree, so any shape the server sends (array, object or null) is
         * accepted as is. The caller must interpret it.
         */
        private JsonNode bookmarks;

        public String getEbadge() {
            return ebadge;
        }

        public void setEbadge(String ebadge) {
            this.ebadge = ebadge;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public JsonNode getBookmarks() {
            return bookmarks;
        }

        public void setBookmarks(JsonNode bookmarks) {
            this.bookmarks = bookmarks;
        }
    }
}
