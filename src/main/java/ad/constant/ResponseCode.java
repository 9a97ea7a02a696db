/*
 * Integer response codes shared as interface constants, grouped loosely by range: 0, the 100s to
 * 500s, 600 to 901, and 5001 to 5005. AdLayoutUtils.isFailureLayout treats seven of them (302,
 * 404, 405, 406, 416, 417 and 419) as failures.
 */
package ad.constant;

public interface ResponseCode {

    int RESPONSE_426    = 426;
    int RESPONSE_500    = 500;

    int RESPONSE_501    = 501;

    int RESPONSE_600    = 600;
    int RESPONSE_700    = 700;
    int RESPONSE_800    = 800;
    int RESPONSE_900    = 900;
    int RESPONSE_901    = 901;
    int RESPONSE_5001   = 5001;
    int RESPONSE_5002   = 5002;
    int RESPONSE_5003   = 5003;
    int RESPONSE_5004   = 5004;
    int RESPONSE_5005   = 5005;

    int RESPONSE_0      = 0;
    int RESPONSE_423    = 423;
    int RESPONSE_424    = 424;
    int RESPONSE_425    = 425;

    int RESPONSE_101    = 101;
    int RESPONSE_100    = 100;
    int RESPONSE_103    = 103;


    int RESPONSE_200    = 200;
    int RESPONSE_201    = 201;
    int RESPONSE_202    = 202;
    int RESPONSE_230    = 230;
    int RESPONSE_232    = 232;
    int RESPONSE_301    = 301;
    int RESPONSE_302    = 302;
    int RESPONSE_305    = 305;


    int RESPONSE_400    = 400;
    int RESPONSE_401    = 401;
    int RESPONSE_402    = 402;
    int RESPONSE_404    = 404;
    int RESPONSE_405    = 405;
    int RESPONSE_406    = 406;
    int RESPONSE_407    = 407;


    /**
     * Grouping and order mean nothing to the compiler. Each value must stay distinct because
     * several appear together as case labels in one switch, where a duplicate would not compile.
     */
    int RESPONSE_403    = 403;
    int RESPONSE_408    = 408;
    int RESPONSE_409    = 409;
    int RESPONSE_416    = 416;
    int RESPONSE_417    = 417;
    int RESPONSE_418    = 418;
    int RESPONSE_419    = 419;
    int RESPONSE_420    = 420;
    int RESPONSE_421    = 421;
    int RESPONSE_422    = 422;
}
